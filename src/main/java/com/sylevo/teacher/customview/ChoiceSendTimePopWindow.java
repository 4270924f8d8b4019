/*
 * Bottom popup that lets the user pick one send slot, at one of two times, on one of the next
 * seven days. The window builds a list of SendTimeEntry rows and hands that same list object to
 * TimeChoiceAdapter. The adapter draws each row and reports icon taps back through this class's
 * onclick method. onclick clears every entry, marks the tapped day and slot, recolours the two
 * header labels, refreshes the list and closes the window, so at most one entry is flagged at a
 * time. Callers read the choice from the public sendTimeEntries list and learn of the close
 * through the listener passed in.
 */
package com.sylevo.teacher.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.teacher.R;
import com.sylevo.teacher.moudel.SendTimeEntry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ChoiceSendTimePopWindow implements RecyclerViewClickCallBack {

    PopupWindow mPopupWindow;
    Context mContext;
    PopupWindow.OnDismissListener mListener;
    TextView nineTextView;
    TextView fiftyTextView;
    ListView mListView;
    TimeChoiceAdapter timeChoiceAdapter;
    /**
     * Public so callers can read the selection after the window closes. The adapter holds this
     * same list, so changes made here show up on the next refresh.
     */
    public List<SendTimeEntry> sendTimeEntries = new ArrayList<>();


    public ChoiceSendTimePopWindow(Context context, PopupWindow.OnDismissListener listener) {

        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.choice_send_time_popup, null);
        mListView = (ListView) view.findViewById(R.id.lv_popup_window);
        nineTextView = (TextView) view.findViewById(R.id.tv_choice_pop_nine);
        fiftyTextView = (TextView) view.findViewById(R.id.tv_choice_pop_fifty);
        // Full width, with height taken from the content, and focusable so it takes key input.
        // Outside touches may close it, and the empty BitmapDrawable gives the window the
        // background that PopupWindow uses for outside-touch handling on older platforms.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Must run after mPopupWindow exists, since it sets the dismiss listener and the animation
        // on it.
        initRecyclerView();
    }

    /**
     * Fills sendTimeEntries with one entry per day, from tomorrow to seven days ahead, then
     * attaches the adapter and sets the dismiss listener and animation. It is called once from the
     * constructor; a second call would append seven more rows.
     */
    private void initRecyclerView() {
        String week = null;
        DateTime dateTime = DateTime.now();
        for (int index = 1; index <= 7; index++) {

            // index starts at 1, so today is skipped. Joda rolls the month and year over, e.g.
            // from 31 December the first entry is 1 January of the next year.
            DateTime d = dateTime.plusDays(index);
            // week receives the label for the entry's day of week and is passed into the entry
            // below.
            switch (d.getDayOfWeek()) {
                case DateTimeConstants.SUNDAY:
                    week = "";
                    break;
                case DateTimeConstants.MONDAY:
                    week = "";
                    break;
                case DateTimeConstants.TUESDAY:
                    week = "";
                    break;
                case DateTimeConstants.WEDNESDAY:
                    week = "";
                    break;
                case DateTimeConstants.THURSDAY:
                    week = "";
                    break;
                case DateTimeConstants.FRIDAY:
                    week = "";
                    break;
                case DateTimeConstants.SATURDAY:
                    week = "";
                    break;
            }
            // Year, month and day are stored as decimal strings, e.g. March becomes "3" rather
            // than "03", together with three false flags.
            sendTimeEntries.add(new SendTimeEntry(d.getYear() + "", d.getMonthOfYear() + "", d.getDayOfMonth() + "", week, false, false, false));
        }
        timeChoiceAdapter = new TimeChoiceAdapter(mContext, this, sendTimeEntries);
        mListView.setAdapter(timeChoiceAdapter);
        mPopupWindow.setOnDismissListener(mListener);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
    }

    /**
     * The anchor is used only to reach its window. The popup is placed at the bottom of the screen
     * with no offset, and a call while it is already showing does nothing.
     */
    public void show(View v) {
        if (mPopupWindow == null || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The view argument is not used, and a call while the window is hidden does nothing.
     */
    public void dismiss(View v) {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.dismiss();

    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Receives taps from either time icon in a row, where position is that row's index in
     * sendTimeEntries. The view id decides the slot, and any other id is ignored. Resetting first
     * keeps a single entry flagged, e.g. tapping the nine icon on row 2 after the fifty icon on
     * row 5 leaves only row 2 flagged.
     */
    @Override
    public void onclick(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_time_nine:
                resetSendTimeData();
                Log.d("ChoiceSendTimePopWindow", position + "----9");
                sendTimeEntries.get(position).setSendInNine(true);
                sendTimeEntries.get(position).setSendInToday(true);
                // The two header labels mirror the chosen slot: the chosen one turns orange and
                // the other goes back to black_54.
                nineTextView.setTextColor(mContext.getResources().getColor(R.color.color_all_orange));
                fiftyTextView.setTextColor(mContext.getResources().getColor(R.color.black_54));
                // Redraws the rows so the icons and date colours reflect the new flags before the
                // window closes.
                timeChoiceAdapter.notifyDataSetChanged();
                dismiss(v);
                break;
            case R.id.iv_time_fifty:
                Log.d("ChoiceSendTimePopWindow", position + "----15");
                resetSendTimeData();
                sendTimeEntries.get(position).setSendInFifty(true);
                sendTimeEntries.get(position).setSendInToday(true);
                nineTextView.setTextColor(mContext.getResources().getColor(R.color.black_54));
                fiftyTextView.setTextColor(mContext.getResources().getColor(R.color.color_all_orange));
                timeChoiceAdapter.notifyDataSetChanged();
                dismiss(v);
                break;
        }
    }

    /**
     * Clears all three flags on every entry; onclick calls it before setting the new choice.
     */
    private void resetSendTimeData() {
        for (SendTimeEntry item : sendTimeEntries) {
            item.setSendInFifty(false);
            item.setSendInNine(false);
            item.setSendInToday(false);
        }
    }

    /**
     * Static, so it holds no reference to the popup and reaches it only through the callback. The
     * list is stored by reference, so getCount and getView see the popup's current flags.
     */
    static class TimeChoiceAdapter extends BaseAdapter {

        Context mContext;
        RecyclerViewClickCallBack mCallBack;
        List<SendTimeEntry> mSendTimeEntries;

        public TimeChoiceAdapter(Context context, RecyclerViewClickCallBack callBack, List<SendTimeEntry> sendTimeEntries) {
            mContext = context;
            mCallBack = callBack;
            mSendTimeEntries = sendTimeEntries;
        }


        @Override
        public int getCount() {
            // A null list shows as an empty one.
            return mSendTimeEntries == null ? 0 : mSendTimeEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mSendTimeEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses row views through a ViewHolder stored as the view's tag, so findViewById runs
            // only when a row is inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_choice_popup, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Icon selected states and the date colour are set on every bind, so a recycled row
            // never keeps the look of the row it showed before.
            holder.nineImageView.setSelected(mSendTimeEntries.get(position).isSendInNine());
            holder.fifImageView.setSelected(mSendTimeEntries.get(position).isSendInFifty());
            if (mSendTimeEntries.get(position).isSendInToday()) {
                holder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.color_all_orange));
            } else {
                holder.dateTextView.setTextColor(mContext.getResources().getColor(R.color.black_54));
            }
            // The row label is built from the entry's month, day of month and weekday label.
            holder.dateTextView.setText(mSendTimeEntries.get(position).getSendMonth() + "" + mSendTimeEntries.get(position).getSendDayInMonth() + "" + mSendTimeEntries.get(position).getSendDayInWeek());
            // Listeners are replaced on each bind so that a recycled row reports its current
            // position. position is final so the anonymous classes can capture it.
            holder.nineImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onclick(v, position);
                }
            });
            holder.fifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onclick(v, position);
                }
            });
            return convertView;
        }

        /**
         * Looks up the date text and the two icons once per inflated row; the icon ids are the
         * ones onclick switches on.
         */
        private class ViewHolder {
            TextView dateTextView;
            ImageView nineImageView;
            ImageView fifImageView;

            public ViewHolder(View view) {
                dateTextView = (TextView) view.findViewById(R.id.tv_send_date);
                nineImageView = (ImageView) view.findViewById(R.id.iv_time_nine);
                fifImageView = (ImageView) view.findViewById(R.id.iv_time_fifty);
            }
        }
    }
}
