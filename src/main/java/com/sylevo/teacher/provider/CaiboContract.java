/*
 * Defines the content URI scheme and the column names for the locally stored accounts table. The
 * authority forms BASE_URI, and Accounts.CONTENT_URI adds the accounts path. A per-account URI
 * adds one more segment, which getAccountId reads back. The AccountColumns constants are the names
 * CaiboDatabase uses when it creates the accounts table.
 */
package com.sylevo.teacher.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CaiboContract {

    public static final String AUTHORITY = "com.sylevo.teacher.yuecai.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final String PATH_MATCH = "matches";
    public static final String PATH_ACCOUNT = "accounts";
    public static final String PATH_TWEET = "tweets";

    /**
     * Inherits _ID and _COUNT from BaseColumns; CaiboDatabase uses _ID as the autoincrement
     * primary key and the constants below as column names.
     */
    public interface AccountColumns extends BaseColumns {

        /**
         * 用户ID
         */
        String USERID = "user_id";
        /**
         * 用户名
         */
        String USERNAME = "user_name";
        /**
         * 昵称
         */
        String NICKNAME = "nick_name";
        /**
         * 注册来源
         */
        String REGISTER_SOURCE = "register_source";
        /**
         * 实名认证
         */
        String AUTHENTICATION = "authentication";
        /**
         * 是否联盟达人
         */
        String UNIONSTATUS = "unionStatus";
        /**
         * 真实姓名
         */
        String TRUENAME = "true_name";
        /**
         * 手机号码
         */
        String MOBILE = "mobile";
        /**
         * 是否绑定手机
         */
        String ISBINDMOBILE = "isbindmobile";
        /**
         * 身份证号码
         */
        String IDENDITYNUMBER = "id_number";
        /**
         * 用户头像中图
         */
        String MID_IMAGE = "mid_image";
        /**
         * 用户头像小图
         */
        String SMALL_IMAGE = "sma_image";
        /**
         * 用户头像原图
         */
        String IMAGE = "image";
        /**
         * 用户头像大图
         */
        String BIG_IMAGE = "big_image";

        /**
         * 用户类型
         */
        String USERTYPE = "usertype";
    }

    public static class Accounts implements AccountColumns {

        /**
         * appendPath adds the name as one encoded segment, e.g. "abc" gives CONTENT_URI followed
         * by /abc.
         */
        public static Uri buildAccountUri(String accountName) {
            return CONTENT_URI.buildUpon().appendPath(accountName).build();
        }

        public static final Uri CONTENT_URI = BASE_URI.buildUpon()
                .appendPath(PATH_ACCOUNT).build();

        /**
         * For such a URI the path segments are [accounts, abc], so index 1 is the value passed to
         * buildAccountUri; a URI with nothing after accounts throws IndexOutOfBoundsException.
         */
        public static String getAccountId(Uri accountUri) {
            return accountUri.getPathSegments().get(1);
        }
    }
}
