package com.sylevo.teacher.caibodata;

/**
 * One row of the accounts table. AccountManager copies the columns into these fields:
 * id_number → identitynumber, isbindmobile → isBindMobile, big_image → big_img,
 * sma_image → small_image, nick_name → nickName, true_name → trueName, user_id → userId,
 * user_name → userName; the other fields share their column's name.
 */
public class Account {

    public String authentication;
    public String identitynumber;
    public String image;
    public String register_source;
    public String isBindMobile;
    public String big_img;
    public String mid_image;
    public String mobile;
    public String nickName;
    public String small_image;
    public String trueName;
    public String unionStatus;
    public String userId;
    public String userName;
    public String usertype;

    public Account() {
    }
}
