/*
 * onCreateView binds the views, and onViewCreated hands conversationList to the list view once and
 * wires taps and pulls to refresh. refresh then refills that same list object in place, so the
 * list view sees the new entries after its own refresh call. onDestroyView unbinds the views and
 * nulls them; refresh and the posted toolbar runnable test for null first, so late calls do
 * nothing.
 */
package com.sylevo.teacher.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.sylevo.teacher.R;
import com.sylevo.teacher.easechat.EaseChatActivity;
import com.valrovo.corelib.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages tab: the Easemob conversations, reloaded whenever the tab resumes or is pulled down. A
 * tap opens the chat with that conversation's peer; with no conversation the empty view shows.
 */
public class HomeMessageFragment extends Fragment {
    @BindView(R.id.personal_tv_title)
    TextView personalTvTitle;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_message_list)
    EaseConversationList conversationListView;
    @BindView(R.id.swr_meaasge_layout)
    SwipeRefreshLayout swrMeaasgeLayout;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    /**
     * Handed to the list once in onViewCreated, then cleared and refilled in place.
     */
    private final List<EMConversation> conversationList = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * The bundle carries nothing; the fragment reads no arguments.
     */
    public static HomeMessageFragment newInstance() {
        Bundle args = new Bundle();
        HomeMessageFragment fragment = new HomeMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_message, container, false);
        // The Unbinder is kept so onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        personalTvTitle.setText("消息");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // As on the other home tabs: once measured, the toolbar grows by the status bar height
            // and takes it as top padding.
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable may run after onDestroyView has nulled the bound views, so it
                    // stops here.
                    if (mToolbar == null) {
                        return;
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                    int statusBarHeight = AndroidUtil.getStatusBarHeight(getActivity());
                    // Example: a toolbar measured at 56 px with a 24 px status bar becomes 80 px
                    // tall with 24 px top padding, which keeps its content below the status bar.
                    params.height = mToolbar.getHeight() + statusBarHeight;
                    mToolbar.setLayoutParams(params);
                    mToolbar.setPadding(0, statusBarHeight, 0, 0);
                }
            });
        }

        conversationListView.init(conversationList);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored rather than opening a chat with no peer.
                EMConversation conversation = conversationListView.getItem(position);
                if (conversation == null) {
                    return;
                }
                // EaseChatActivity reads the peer's IM id from "userId".
                Intent intent = new Intent(getActivity(), EaseChatActivity.class);
                intent.putExtra("userId", conversation.conversationId());
                startActivity(intent);
            }
        });

        swrMeaasgeLayout.setColorSchemeResources(R.color.color_all_orange);
        swrMeaasgeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onViewCreated, so the list is filled
        // on first display without a separate load.
        refresh();
    }

    /**
     * Reloads the conversations from the Easemob client and shows the list or the empty view.
     */
    private void refresh() {
        // Guards against calls after onDestroyView, when the views are unbound and null.
        if (conversationListView == null) {
            return;
        }
        conversationList.clear();
        // getAllConversations returns a map; only its values are kept, in the map's iteration
        // order, and the old entries were dropped by clear above.
        conversationList.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        // The list view was given this same object in init, so refresh only needs to redraw it.
        conversationListView.refresh();

        boolean empty = conversationList.isEmpty();
        llEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        conversationListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Stops the pull spinner whether refresh came from a pull or from onResume.
        swrMeaasgeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, and the null check in refresh relies on that.
        unbinder.unbind();
    }
}
