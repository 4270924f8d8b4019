// Stand-in for the NetEase NIM UI kit's team helper: the real UI kit cannot be had; this lets the app's code run.
// There are no team member profiles here: a member is shown by account.
package com.netease.nim.uikit.business.team.helper;

public final class TeamHelper {
    private TeamHelper() {
    }

    public static String getTeamMemberDisplayName(String teamId, String account) {
        return account;
    }
}
