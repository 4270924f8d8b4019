// Stand-in for the app's backend, which cannot be had. Each request map's "function" is answered
// here from the data set (data.json) held as Gson JsonObjects: logins check passwords, SMS codes
// are checked, lists are filtered by the request's dates, state and page, saves change the data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The operations of the stand-in backend, one method per request "function". */
final class Functions {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Functions that need the session of a logged-in teacher; without one they answer "0003". */
    private static final Set<String> TEACHER_ONLY = Set.of(
            "urLogout", "urEditHeadIcon", "plGetVideoSetting", "plGetTeacherStatus", "plGetTeacherApply",
            "plSaveTeacherApply", "plGetTeacher", "plSaveTeacher", "plGetTeacherCalendar",
            "plGetTeacherCourse", "plSaveTeacherCourse", "plGetTeacherRest", "plTeacherRest", "plQrCodeTeacher",
            "plGetTeacherImageShow", "plSaveTeacherImageShow", "plGetWalletInfo", "plGetIncomeDetail",
            "plGetCardInfo", "plWithdraw", "plSaveOrUpdateCardInfo", "plGetOrderListByTeacher", "plGetOderDetail",
            "plGetComment", "plSaveCommentReply", "plGetSpeakingSkillsList", "plGetCourseCommentNew",
            "plGetCourseCommentList", "plTeacherCommentHaveImg", "plTeacherCommentNew", "plInsertIntoReplyComment",
            "plGetLiveListByTeacher", "plSetMemberRole", "plGetLiveMaterialList", "plSetImgSortByLiveTeacher",
            "plGetXinghaiRoomList", "plGetIntoXinghaiRoom", "plGetXinghaiStuList", "plGetOrUpdateXinghaiUserState",
            "plReportedXinghaiStudent",
            "PlGetLittleClassListByTeacher", "PlGetLittleClassDetailList", "plGetVideoInfoByLittleClass", "PlGetValueByType",
            "PlGetLittleClassCommentList", "plLittleTeacherTeacherComment", "plGetLittleClassComment",
            "plSaveUserLogo", "plGetVideoInfo", "plGetImUserInfo", "plRecallMessage");

    /** An error answer: any code other than "0000"/"0003", with a user-facing message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StubServer server;
    private final JsonObject data;
    private final LocalDate today;
    private String message;

    Functions(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.today = LocalDate.now(ZONE);
        resolveDates();
    }

    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    JsonObject call(Map<String, String> p, String sid) {
        String fn = p.getOrDefault("function", "");
        message = "成功";
        try {
            String uid = server.sessionUser(sid);
            JsonObject t = uid == null || uid.isEmpty() ? null : teacherById(uid);
            if (TEACHER_ONLY.contains(fn) && t == null) {
                return envelope("0003", "登录已失效，请重新登录", null);
            }
            JsonElement d = switch (fn) {
                case "urLogin" -> urLogin(p);
                case "urLoginInSave" -> urLoginInSave(p);
                case "urSendAuthCode" -> urSendAuthCode(p);
                case "moAuthCodeLoginByTeacher" -> moAuthCodeLoginByTeacher(p);
                case "urCheckAuthCode" -> urCheckAuthCode(p);
                case "urRegister" -> urRegister(p);
                case "urEditPwd" -> urEditPwd(p);
                case "urAlterPwd" -> urAlterPwd(p);
                case "urLogout" -> urLogout(sid);
                case "moGetCustomerTel" -> obj("telphone", s(settings(), "customerTel"));
                case "plGetServerTimer" -> obj("timer", System.currentTimeMillis());
                case "plGetVideoSetting" -> settings().getAsJsonObject("videoSetting").deepCopy();
                case "plGetBannersByType" -> plGetBannersByType(p);
                case "plGetTeacherStatus" -> t.getAsJsonObject("status").deepCopy();
                case "plGetTeacherApply" -> plGetTeacherApply(t);
                case "plSaveTeacherApply" -> plSaveTeacherApply(t, p);
                case "plGetTeacher" -> plGetTeacher(t);
                case "plSaveTeacher" -> plSaveTeacher(t, p);
                case "urEditHeadIcon" -> urEditHeadIcon(t, p);
                case "plGetTeacherCalendar" -> plGetTeacherCalendar(t, p);
                case "plGetDefaultCourse" -> obj("plCourses", data.getAsJsonArray("courses").deepCopy());
                case "plGetDefaultCoursePeriod" -> plGetDefaultCoursePeriod();
                case "plGetCityAndArea" -> plGetCityAndArea(p);
                case "plGetTeacherCourse" -> plGetTeacherCourse(t);
                case "plSaveTeacherCourse" -> plSaveTeacherCourse(t, p);
                case "plGetTeacherRest" -> plGetTeacherRest(t);
                case "plTeacherRest" -> plTeacherRest(t, p);
                case "plQrCodeTeacher" -> obj("teacherName", teacherName(t), "introduction", s(t.getAsJsonObject("profile"), "introduction"),
                        "teacherIconUrl", s(t, "headPortrait"), "url", s(settings(), "qrCodeUrl") + s(t, "userId"));
                case "plGetTeacherImageShow" -> plGetTeacherImageShow(t);
                case "plSaveTeacherImageShow" -> plSaveTeacherImageShow(t, p);
                case "plGetWalletInfo" -> walletInfo(t);
                case "plGetIncomeDetail" -> plGetIncomeDetail(t, p);
                case "plGetCardInfo" -> obj("cardList", t.getAsJsonArray("cards").deepCopy(), "depositState", s(wallet(t), "depositState"));
                case "plSaveOrUpdateCardInfo" -> plSaveOrUpdateCardInfo(t, p);
                case "plWithdraw" -> plWithdraw(t, p);
                case "plGetOrderListByTeacher" -> plGetOrderListByTeacher(t, p);
                case "plGetOderDetail" -> plGetOderDetail(t, p);
                case "plGetComment" -> plGetComment(t, p);
                case "plSaveCommentReply" -> plSaveCommentReply(t, p);
                case "plInsertIntoReplyComment" -> plInsertIntoReplyComment(t, p);
                case "plGetSpeakingSkillsList" -> plGetSpeakingSkillsList();
                case "plTeacherCommentHaveImg", "plTeacherCommentNew" -> teacherComment(t, p, fn.equals("plTeacherCommentHaveImg"));
                case "plGetCourseCommentNew" -> plGetCourseCommentNew(t, p);
                case "plGetCourseCommentList" -> plGetCourseCommentList(t, p);
                case "plGetLiveListByTeacher" -> plGetLiveListByTeacher(t, p);
                case "plGetIntoLiveByUser" -> plGetIntoLiveByUser(p);
                case "plSetMemberRole" -> plSetMemberRole(t, p);
                case "plGetLiveMaterialList" -> plGetLiveMaterialList(t, p);
                case "plSetImgSortByLiveTeacher" -> plSetImgSortByLiveTeacher(t, p);
                case "plGetXinghaiRoomList" -> plGetXinghaiRoomList(t, p);
                case "plGetIntoXinghaiRoom" -> plGetIntoXinghaiRoom(p);
                case "plGetXinghaiStuList" -> plGetXinghaiStuList(p);
                case "plGetOrUpdateXinghaiUserState" -> plGetOrUpdateXinghaiUserState(p);
                case "plReportedXinghaiStudent" -> plReportedXinghaiStudent(p);
                case "PlGetLittleClassListByTeacher" -> plGetLittleClassListByTeacher(t, p);
                case "PlGetLittleClassDetailList" -> plGetLittleClassDetailList(t, p);
                case "plGetVideoInfoByLittleClass" -> plGetVideoInfoByLittleClass(t, p);
                case "PlGetValueByType" -> plGetValueByType(t, p);
                case "PlGetLittleClassCommentList" -> plGetLittleClassCommentList(t, p);
                case "plLittleTeacherTeacherComment" -> plLittleTeacherTeacherComment(t, p);
                case "plGetLittleClassComment" -> plGetLittleClassComment(t, p);
                case "plSaveUserLogo" -> plSaveUserLogo(t, p);
                case "plGetVideoInfo" -> plGetVideoInfo(t, p);
                case "plGetImUserInfo" -> plGetImUserInfo(p);
                case "plGetFaceIconState" -> plGetFaceIconState(p);
                case "plSubmitNetSpeed" -> plSubmitNetSpeed(p);
                case "plRecallMessage" -> plRecallMessage(t, p);
                default -> throw new Fail("9999", "unknown function " + fn);
            };
            return envelope("0000", message, d);
        } catch (Fail f) {
            // GetCodeBean callers read data.jsessionid whatever the code, so this error keeps an empty data object.
            return envelope(f.code, f.getMessage(), fn.equals("urSendAuthCode") ? new JsonObject() : null);
        }
    }

    // ================================================================== account

    private JsonObject loginData(JsonObject t) {
        String sid = server.newSession(s(t, "userId"));
        return obj("jsessionid", sid, "mobilePhone", s(t, "mobilePhone"), "userName", s(t, "userName"),
                "token", s(t, "token"), "userId", s(t, "userId"), "imToken", s(t, "imToken"), "imId", s(t, "imId"),
                "nickName", s(t, "nickName"), "headPortrait", s(t, "headPortrait"));
    }

    private JsonElement urLogin(Map<String, String> p) {
        String phone = v(p, "mobilePhone");
        String password = v(p, "password");
        if (phone.isEmpty()) {
            throw new Fail("1001", "请填写手机号码");
        }
        if (password.isEmpty()) {
            throw new Fail("1001", "请填写密码");
        }
        JsonObject t = teacherByPhone(phone);
        if (t == null) {
            throw new Fail("1001", "该手机号未注册");
        }
        if (!password.equals(s(t, "password"))) {
            throw new Fail("1001", "密码错误");
        }
        message = "登录成功";
        return loginData(t);
    }

    private JsonElement urLoginInSave(Map<String, String> p) {
        JsonObject t = teacherById(v(p, "userId"));
        if (t == null || !s(t, "mobilePhone").equals(v(p, "mobilePhone")) || !s(t, "token").equals(v(p, "token"))) {
            throw new Fail("1001", "登录信息已失效，请重新登录");
        }
        return loginData(t);
    }

    private JsonElement urSendAuthCode(Map<String, String> p) {
        String phone = v(p, "mobilePhone");
        String type = v(p, "type");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("1002", "手机号码格式错误");
        }
        boolean registered = teacherByPhone(phone) != null;
        switch (type) {
            case "1" -> {
                if (registered) {
                    throw new Fail("1002", "该手机号已注册");
                }
            }
            case "2", "8" -> {
                if (!registered) {
                    throw new Fail("1002", "该手机号未注册");
                }
            }
            default -> throw new Fail("1002", "验证码类型错误");
        }
        server.sendSms(phone, type);
        message = "成功";
        return obj("jsessionid", server.newSession(""));
    }

    private void checkCode(String phone, String type, String code) {
        String error = server.checkSms(phone, type, code);
        if (error != null) {
            throw new Fail("1002", error);
        }
    }

    private JsonElement moAuthCodeLoginByTeacher(Map<String, String> p) {
        String phone = v(p, "mobilePhone");
        JsonObject t = teacherByPhone(phone);
        if (t == null) {
            throw new Fail("1001", "该手机号未注册");
        }
        checkCode(phone, "8", v(p, "authCode"));
        server.useSms(phone, "8");
        message = "登录成功";
        return loginData(t);
    }

    private JsonElement urCheckAuthCode(Map<String, String> p) {
        String type = v(p, "type");
        checkCode(v(p, "mobilePhone"), type.isEmpty() ? "1" : type, v(p, "authCode"));
        return new JsonObject();
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail("1003", "密码长度应在6-20个字符之间");
        }
    }

    private JsonElement urRegister(Map<String, String> p) {
        String phone = v(p, "mobilePhone");
        String password = v(p, "password");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("1003", "手机号码格式错误");
        }
        if (teacherByPhone(phone) != null) {
            throw new Fail("1003", "该手机号已注册");
        }
        checkPassword(password);
        if (p.containsKey("rePassword") && !password.equals(v(p, "rePassword"))) {
            throw new Fail("1003", "两次密码输入不一致");
        }
        checkCode(phone, "1", v(p, "authCode"));
        server.useSms(phone, "1");
        JsonArray teachers = data.getAsJsonArray("teachers");
        long max = 10000;
        for (JsonElement e : teachers) {
            max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "userId")));
        }
        String id = String.valueOf(max + 1);
        JsonObject t = obj("userId", id, "mobilePhone", phone, "password", password, "userName", phone, "nickName", "",
                "headPortrait", "", "imId", "teacher" + id, "imToken", randomHex(), "token", randomHex(),
                "status", obj("applyStatus", 0, "infoStatus", 0, "courseStatus", 0, "liveClassStatus", 0, "isXinghai", 0,
                        "teacherGroups", 0, "isLittleClass", 0),
                "profile", obj("id", max + 1 - 9700, "teacherCode", "T" + id, "teacherName", "", "introduction", "",
                        "teachingAge", 0, "labels", "[]", "graduateSchool", "", "experience", "", "certLabels", "", "sex", 0,
                        "teacherStatus", 0, "dataState", "1", "createTimeStr", today.format(DAY)),
                "pictures", new JsonArray(),
                "course", obj("beforeHour", "", "isHalf", 0, "weeks", new JsonArray()),
                "wallet", obj("depositState", "0", "entries", new JsonArray()),
                "cards", new JsonArray());
        teachers.add(t);
        message = "注册成功";
        return obj("userId", id);
    }

    private JsonElement urEditPwd(Map<String, String> p) {
        String phone = v(p, "mobilePhone");
        JsonObject t = teacherByPhone(phone);
        if (t == null) {
            throw new Fail("1003", "该手机号未注册");
        }
        String password = v(p, "password");
        checkPassword(password);
        checkCode(phone, "2", v(p, "authCode"));
        server.useSms(phone, "2");
        t.addProperty("password", password);
        message = "修改成功";
        return obj("imToken", s(t, "imToken"));
    }

    private JsonElement urAlterPwd(Map<String, String> p) {
        JsonObject t = teacherByPhone(v(p, "mobilePhone"));
        if (t == null) {
            throw new Fail("1003", "该手机号未注册");
        }
        if (!s(t, "password").equals(v(p, "oldpass"))) {
            throw new Fail("1003", "原密码错误");
        }
        checkPassword(v(p, "password"));
        t.addProperty("password", v(p, "password"));
        message = "修改成功";
        return new JsonObject();
    }

    private JsonElement urLogout(String sid) {
        server.endSession(sid);
        message = "退出成功";
        return new JsonObject();
    }

    private JsonElement plGetBannersByType(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("bannerType") || s(b, "bannerType").equals(v(p, "type"))) {
                list.add(b.deepCopy());
            }
        }
        return obj("adList", list);
    }

    // ================================================================== teacher info

    private JsonElement plGetTeacherApply(JsonObject t) {
        if (!t.has("apply")) {
            throw new Fail("2001", "暂无入驻信息");
        }
        JsonObject a = t.getAsJsonObject("apply").deepCopy();
        a.addProperty("provinceName", areaName(s(a, "provinceId")));
        a.addProperty("cityName", areaName(s(a, "cityId")));
        a.addProperty("areaName", areaName(s(a, "areaId")));
        a.addProperty("incomeMoney", s(walletInfo(t), "incomeMoney"));
        a.addProperty("file_prefix", "");
        return a;
    }

    private JsonElement plSaveTeacherApply(JsonObject t, Map<String, String> p) {
        if (v(p, "realName").isEmpty()) {
            throw new Fail("1003", "请填写真实姓名");
        }
        if (v(p, "phone").isEmpty()) {
            throw new Fail("1003", "请填写手机号码");
        }
        if (v(p, "provinceId").isEmpty()) {
            throw new Fail("1003", "请选择所在城市");
        }
        JsonObject old = t.has("apply") ? t.getAsJsonObject("apply") : new JsonObject();
        String applyId = old.has("teacherApplyId") ? s(old, "teacherApplyId") : "5" + s(t, "userId");
        JsonObject a = new JsonObject();
        a.addProperty("teacherApplyId", applyId);
        for (String k : new String[]{"realName", "phone", "birthday", "provinceId", "cityId", "areaId", "teachingAge",
                "graduateSchool", "major", "otherInfo", "photoUrl"}) {
            a.addProperty(k, v(p, k));
        }
        a.addProperty("sex", toInt(v(p, "sex"), 0));
        a.addProperty("userInstrument", toInt(v(p, "userInstrument"), 0));
        a.add("pictureList", split(v(p, "teacherPictures")));
        // The screens read applyStatus 2 as "入驻审核中" and 1 as passed: a new application waits for review.
        a.addProperty("checkstatus", 2);
        t.add("apply", a);
        t.getAsJsonObject("status").addProperty("applyStatus", 2);
        if (!v(p, "photoUrl").isEmpty() && s(t, "headPortrait").isEmpty()) {
            t.addProperty("headPortrait", v(p, "photoUrl"));
        }
        message = "提交成功";
        return obj("teacherApplyId", applyId);
    }

    private JsonElement plGetTeacher(JsonObject t) {
        JsonObject pr = t.getAsJsonObject("profile").deepCopy();
        pr.addProperty("teacherId", s(t, "userId"));
        pr.addProperty("userName", s(t, "userName"));
        pr.addProperty("iconUrl", s(t, "headPortrait"));
        int finished = 0;
        for (JsonObject[] ol : lessons(t)) {
            if (lessonStatus(ol[0], ol[1]).equals("3")) {
                finished++;
            }
        }
        pr.addProperty("totalCourse", String.valueOf(finished));
        double sum = 0;
        int n = 0;
        for (JsonObject c : comments(t)) {
            sum += toDouble(s(c, "score"));
            n++;
        }
        pr.addProperty("totalScore", n == 0 ? "" : String.format("%.1f", sum / n));
        JsonArray pics = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            if (in(pic, "picType") == 1) {
                pics.add(obj("id", in(pic, "id"), "teacherId", toInt(s(t, "userId"), 0), "picType", 1,
                        "picUrl", s(pic, "picUrl"), "teacherPictureId", in(pic, "id")));
            }
        }
        return obj("plTeacher", pr, "plTeacherPictureList", pics, "file_prefix", "");
    }

    private JsonElement plSaveTeacher(JsonObject t, Map<String, String> p) {
        String name = v(p, "teacherName");
        if (name.isEmpty()) {
            throw new Fail("1003", "请填写姓名");
        }
        int age = toInt(v(p, "teachingAge"), -1);
        if (age < 0) {
            throw new Fail("1003", "请填写正确的教龄");
        }
        JsonObject pr = t.getAsJsonObject("profile");
        pr.addProperty("teacherName", name);
        pr.addProperty("introduction", v(p, "introduction"));
        pr.addProperty("teachingAge", age);
        pr.addProperty("experience", v(p, "experience"));
        pr.addProperty("graduateSchool", v(p, "graduateSchool"));
        if (!v(p, "labels").isEmpty()) {
            pr.addProperty("labels", v(p, "labels"));
        }
        t.addProperty("nickName", name);
        if (!v(p, "iconUrl").isEmpty()) {
            t.addProperty("headPortrait", v(p, "iconUrl"));
        }
        replacePictures(t, 1, v(p, "certImgUrls"));
        t.getAsJsonObject("status").addProperty("infoStatus", 1);
        message = "保存成功";
        return obj("teacherId", s(t, "userId"));
    }

    private JsonElement urEditHeadIcon(JsonObject t, Map<String, String> p) {
        String url = v(p, "picFileUrl");
        if (url.isEmpty()) {
            throw new Fail("1003", "请先上传头像");
        }
        t.addProperty("headPortrait", url);
        message = "修改成功";
        return obj("headPortrait", url);
    }

    private JsonElement plGetTeacherImageShow(JsonObject t) {
        JsonArray pics = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            if (in(pic, "picType") == 2) {
                pics.add(obj("id", in(pic, "id"), "teacherId", s(t, "userId"), "picType", 2, "picUrl", s(pic, "picUrl")));
            }
        }
        return obj("dataState", "1", "filePrefix", "", "PlTeacherPictures", pics);
    }

    private JsonElement plSaveTeacherImageShow(JsonObject t, Map<String, String> p) {
        replacePictures(t, 2, v(p, "picUrls"));
        message = "保存成功";
        return plGetTeacherImageShow(t);
    }

    private void replacePictures(JsonObject t, int type, String urls) {
        JsonArray pics = t.getAsJsonArray("pictures");
        int maxId = 0;
        for (int i = pics.size() - 1; i >= 0; i--) {
            JsonObject pic = pics.get(i).getAsJsonObject();
            maxId = Math.max(maxId, in(pic, "id"));
            if (in(pic, "picType") == type) {
                pics.remove(i);
            }
        }
        for (JsonElement url : split(urls)) {
            pics.add(obj("id", ++maxId, "picType", type, "picUrl", url.getAsString()));
        }
    }

    private JsonElement plGetCityAndArea(Map<String, String> p) {
        String parent = v(p, "parentId").isEmpty() ? "0" : v(p, "parentId");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "parentId").equals(parent)) {
                list.add(obj("addressId", in(a, "addressId"), "addressName", s(a, "addressName")));
            }
        }
        return list;
    }

    // ================================================================== course time and rest

    private JsonElement plGetDefaultCoursePeriod() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coursePeriods")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("periodName", s(c, "startTime") + "-" + s(c, "endTime"));
            list.add(c);
        }
        return obj("plCoursePeriodList", list);
    }

    private JsonElement plGetTeacherCourse(JsonObject t) {
        JsonObject c = t.getAsJsonObject("course");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("weeks")) {
            JsonObject w = e.getAsJsonObject();
            String id = s(t, "userId") + w.get("week").getAsInt();
            list.add(obj("id", id, "teacherId", s(t, "userId"), "courseId", "1", "week", in(w, "week"),
                    "isRest", String.valueOf(in(w, "isRest")), "createTime", "", "createTimeStr", "",
                    "periodIds", s(w, "periodIds"), "teacherCourseId", id, "commissionIds", s(w, "commissionIds")));
        }
        return obj("beforeHour", s(c, "beforeHour"), "isHalf", in(c, "isHalf"), "tip", s(settings(), "courseTimeTip"),
                "teacherCourses", list);
    }

    private JsonElement plSaveTeacherCourse(JsonObject t, Map<String, String> p) {
        String before = v(p, "beforeHour");
        if (before.isEmpty()) {
            throw new Fail("1003", "请选择课程时长");
        }
        List<String> known = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coursePeriods")) {
            known.add(s(e.getAsJsonObject(), "coursePeriodId"));
        }
        JsonObject c = t.getAsJsonObject("course");
        JsonArray weeks = new JsonArray();
        for (String day : v(p, "weekAndcoursePeriodIds").split("\\|")) {
            String[] wk = day.split(":", 2);
            int week = wk.length == 2 ? toInt(wk[0], 0) : 0;
            if (week < 1 || week > 7) {
                throw new Fail("1003", "上课时间格式错误");
            }
            for (String id : wk[1].split(",")) {
                if (!id.equals("0") && !known.contains(id)) {
                    throw new Fail("1003", "上课时间段不存在: " + id);
                }
            }
            JsonObject old = week(c, week);
            weeks.add(obj("week", week, "periodIds", wk[1], "commissionIds", old == null ? "" : s(old, "commissionIds"),
                    "isRest", old == null ? 0 : in(old, "isRest")));
        }
        c.addProperty("beforeHour", before);
        c.add("weeks", weeks);
        t.getAsJsonObject("status").addProperty("courseStatus", 1);
        message = "设置成功";
        return new JsonObject();
    }

    private static JsonObject week(JsonObject course, int week) {
        for (JsonElement e : course.getAsJsonArray("weeks")) {
            if (in(e.getAsJsonObject(), "week") == week) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement plGetTeacherRest(JsonObject t) {
        JsonObject c = t.getAsJsonObject("course");
        JsonArray rest = new JsonArray();
        JsonArray noCourse = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject w = week(c, day);
            String ids = w == null ? "" : s(w, "periodIds");
            if (ids.isEmpty() || ids.equals("0")) {
                noCourse.add(day);
                continue;
            }
            int id = toInt(s(t, "userId"), 0) * 10 + day;
            rest.add(obj("id", id, "teacherId", toInt(s(t, "userId"), 0), "courseId", 1, "week", day,
                    "isRest", in(w, "isRest"), "createTime", "", "createTimeStr", "", "periodIds", ids, "teacherCourseId", id));
        }
        return obj("teacherCourseRestList", rest, "noCourseWeekList", noCourse, "isHalf", String.valueOf(in(c, "isHalf")));
    }

    private JsonElement plTeacherRest(JsonObject t, Map<String, String> p) {
        List<Integer> restDays = new ArrayList<>();
        for (JsonElement e : split(v(p, "week"))) {
            int d = toInt(e.getAsString(), 0);
            if (d < 1 || d > 7) {
                throw new Fail("1003", "休息日格式错误");
            }
            restDays.add(d);
        }
        for (JsonElement e : t.getAsJsonObject("course").getAsJsonArray("weeks")) {
            JsonObject w = e.getAsJsonObject();
            w.addProperty("isRest", restDays.contains(in(w, "week")) ? 1 : 0);
        }
        message = "保存成功";
        return new JsonObject();
    }

    // ================================================================== schedule

    private JsonElement plGetTeacherCalendar(JsonObject t, Map<String, String> p) {
        LocalDate first = looseDate(v(p, "firstDate"));
        int maxDays = Math.max(1, Math.min(62, toInt(v(p, "maxDays"), 30)));
        boolean withCi = !"false".equalsIgnoreCase(v(p, "isObtainCi"));
        List<JsonObject[]> all = lessons(t);
        all.sort(Comparator.comparing(ol -> s(ol[1], "startTime")));
        JsonArray days = new JsonArray();
        for (int i = 0; i < maxDays; i++) {
            String day = first.plusDays(i).format(DAY);
            JsonArray ci = new JsonArray();
            for (JsonObject[] ol : all) {
                if (s(ol[1], "courseDate").equals(day)) {
                    ci.add(ciEntity(t, ol[0], ol[1]));
                }
            }
            JsonObject d = obj("cn", ci.size(), "date", first.plusDays(i).atStartOfDay(ZONE).toInstant().toEpochMilli());
            if (withCi) {
                d.add("ci", ci);
            }
            days.add(d);
        }
        return obj("file_prefix", "", "courseList", days);
    }

    private JsonObject ciEntity(JsonObject t, JsonObject order, JsonObject lesson) {
        JsonObject st = student(s(order, "studentId"));
        JsonObject ev = lesson.has("evaluation") ? lesson.getAsJsonObject("evaluation") : null;
        boolean past = false;
        for (JsonObject[] ol : lessons(t)) {
            past |= s(ol[0], "studentId").equals(s(order, "studentId")) && ol[1].has("evaluation");
        }
        return obj("channelRoomName", "room-" + s(lesson, "orderDetailId"), "classNum", "1", "classSort", "1", "cid", "-100",
                "courseDate", s(lesson, "courseDate"), "courseName", s(order, "courseName"),
                "courseStatus", lessonStatus(order, lesson), "startTime", s(lesson, "startTime"), "endTime", s(lesson, "endTime"),
                "iconUrl", s(st, "iconUrl"), "orderId", s(order, "orderId"), "orderDetailId", s(lesson, "orderDetailId"),
                "commentContent", ev == null ? "" : s(ev, "commentContent"), "commentTime", ev == null ? "" : s(ev, "commentTime"),
                "commentStatus", ev == null ? "0" : "1", "studentPhone", s(st, "mobilePhone"), "userRemark", s(lesson, "userRemark"),
                "imId", s(st, "imId"), "nickName", s(st, "nickName"), "pastComment", past ? "1" : "0");
    }

    // ================================================================== wallet

    private static JsonObject wallet(JsonObject t) {
        return t.getAsJsonObject("wallet");
    }

    private JsonObject walletInfo(JsonObject t) {
        double income = 0, frozen = 0, withdrawn = 0, pending = 0, lastMonth = 0, sevenDays = 0;
        YearMonth previous = YearMonth.from(today).minusMonths(1);
        for (JsonElement e : wallet(t).getAsJsonArray("entries")) {
            JsonObject en = e.getAsJsonObject();
            double m = toDouble(s(en, "money"));
            LocalDate d = LocalDate.parse(s(en, "date"));
            if (s(en, "kind").equals("income")) {
                income += m;
                frozen += s(en, "state").equals("frozen") ? m : 0;
                lastMonth += YearMonth.from(d).equals(previous) ? m : 0;
                sevenDays += !d.isBefore(today.minusDays(6)) ? m : 0;
            } else if (s(en, "state").equals("pending")) {
                pending += m;
            } else {
                withdrawn += m;
            }
        }
        double balance = income - withdrawn - pending;
        return obj("accountBalance", money(balance), "inWithdrawlMoney", money(pending), "freezeMoney", money(frozen),
                "lastMonthIncomeMoney", money(lastMonth), "incomeMoney", money(income),
                "canBeWithdrawMoney", money(Math.max(0, balance - frozen)), "withdrawMoney", money(withdrawn),
                "recentSevenDayIncomeMoney", money(sevenDays), "tip", s(settings(), "withdrawTip"));
    }

    private JsonElement plGetIncomeDetail(JsonObject t, Map<String, String> p) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : wallet(t).getAsJsonArray("entries")) {
            entries.add(e.getAsJsonObject());
        }
        entries.sort(Comparator.comparing(en -> s(en, "date") + " " + s(en, "time")));
        List<JsonObject> rows = new ArrayList<>();
        double balance = 0;
        for (JsonObject en : entries) {
            double m = toDouble(s(en, "money"));
            boolean in = s(en, "kind").equals("income");
            balance += in ? m : -m;
            String reason = s(en, "reason");
            if (!in && s(en, "state").equals("pending") && reason.isEmpty()) {
                reason = "处理中";
            }
            rows.add(0, obj("createTimeStr", s(en, "date") + " " + s(en, "time"), "reason", reason, "typeName", s(en, "typeName"),
                    "showMoney", (in ? "+" : "-") + money(m), "balance", money(balance)));
        }
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        int size = Math.max(1, toInt(v(p, "pageNum"), 10));
        return obj("incomeAndExpensesDetailList", page(rows, page, size),
                "page", obj("totalCount", rows.size(), "currentPage", page, "pageNum", size, "totalPage", pages(rows.size(), size)));
    }

    private JsonElement plSaveOrUpdateCardInfo(JsonObject t, Map<String, String> p) {
        String name = v(p, "cardholderName");
        String phone = v(p, "mobilePhone");
        String number = v(p, "bankCardNumber").replace(" ", "");
        String idNumber = v(p, "cardId");
        String bank = v(p, "bankFullName");
        if (name.isEmpty()) {
            throw new Fail("1003", "请填写姓名");
        }
        if (phone.isEmpty()) {
            throw new Fail("1003", "请填写电话");
        }
        if (!number.matches("\\d{12,19}")) {
            throw new Fail("1003", "请填写正确银行卡号");
        }
        if (!idNumber.matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw new Fail("1003", "请填写正确身份证号码");
        }
        if (bank.isEmpty()) {
            throw new Fail("1003", "请填写XX银行及XX支行");
        }
        JsonArray cards = t.getAsJsonArray("cards");
        String id = cards.size() > 0 ? s(cards.get(0).getAsJsonObject(), "bankInfoId") : String.valueOf(700 + StubServer.RANDOM.nextInt(100));
        int at = bank.indexOf("银行");
        JsonObject card = obj("id", id, "bankInfoId", id, "bankId", "", "bankName", at > 0 ? bank.substring(0, at + 2) : bank,
                "bankFullname", bank, "cardNum", number, "cardId", idNumber, "mobilePhone", phone, "realName", name,
                "teacherId", s(t, "userId"), "provinceId", "", "provinceName", "", "cityId", "", "cityOrAreaName", "",
                "createTime", obj("time", System.currentTimeMillis()));
        while (cards.size() > 0) {
            cards.remove(0);
        }
        cards.add(card);
        message = "保存成功";
        return obj("bankInfoId", id);
    }

    private JsonElement plWithdraw(JsonObject t, Map<String, String> p) {
        JsonObject card = null;
        for (JsonElement e : t.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "bankInfoId").equals(v(p, "cardId")) || s(c, "id").equals(v(p, "cardId"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new Fail("2002", "请先添加银行卡");
        }
        double m = toDouble(v(p, "money"));
        // Amounts are kept in whole cents, so the balances and the list's running balance add up.
        if (!(m > 0) || !v(p, "money").matches("\\d+(\\.\\d{1,2})?")) {
            throw new Fail("1003", "请输入正确的提现金额");
        }
        if (m > toDouble(s(walletInfo(t), "canBeWithdrawMoney")) + 1e-9) {
            throw new Fail("1003", "可提现余额不足");
        }
        JsonArray entries = wallet(t).getAsJsonArray("entries");
        String num = s(card, "cardNum");
        LocalDateTime now = LocalDateTime.now(ZONE);
        entries.add(obj("id", entries.size() + 1, "date", now.toLocalDate().format(DAY), "time", now.toLocalTime().toString().substring(0, 5),
                "kind", "withdraw", "typeName", "提现", "money", m, "state", "pending",
                "reason", "提现至" + s(card, "bankName") + "(尾号" + num.substring(Math.max(0, num.length() - 4)) + ")"));
        message = "提现申请已提交";
        return walletInfo(t);
    }

    // ================================================================== orders

    private JsonElement plGetOrderListByTeacher(JsonObject t, Map<String, String> p) {
        String status = v(p, "status").isEmpty() ? "1" : v(p, "status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(t)) {
            if (orderStatus(o).equals(status)) {
                rows.add(orderRow(t, o));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "createTime")).reversed());
        int size = Math.max(1, toInt(v(p, "pageSize"), 20));
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        return obj("totalCount", String.valueOf(rows.size()), "totalPage", String.valueOf(pages(rows.size(), size)),
                "file_prefix", "", "courseTime", "30分钟", "courseName", "钢琴一对一", "orderList", page(rows, page, size));
    }

    private JsonObject orderRow(JsonObject t, JsonObject o) {
        JsonObject st = student(s(o, "studentId"));
        JsonObject r = orderMessage(t, o);
        r.addProperty("nickName", s(st, "nickName"));
        r.addProperty("courseName", s(o, "courseName"));
        r.addProperty("teacherImId", s(t, "imId"));
        r.addProperty("studentImId", s(st, "imId"));
        r.addProperty("teacherUserName", s(t, "userName"));
        r.addProperty("allPrice", money(toDouble(s(o, "price")) * o.getAsJsonArray("lessons").size()));
        return r;
    }

    /** The order header; teacherHeadProject carries the student's avatar (the app shows it beside the student). */
    private JsonObject orderMessage(JsonObject t, JsonObject o) {
        JsonObject st = student(s(o, "studentId"));
        int count = o.getAsJsonArray("lessons").size();
        int cancelled = 0;
        for (JsonElement e : o.getAsJsonArray("lessons")) {
            cancelled += lessonStatus(o, e.getAsJsonObject()).equals("4") ? 1 : 0;
        }
        double price = toDouble(s(o, "price"));
        double coupon = toDouble(s(o, "couponPrice"));
        boolean commented = false;
        for (JsonObject c : comments(t)) {
            commented |= s(c, "orderId").equals(s(o, "orderId"));
        }
        return obj("id", s(o, "id"), "orderId", s(o, "orderId"), "teacherId", s(t, "userId"), "userName", s(st, "userName"),
                "price", money(price), "createTime", s(o, "createTime"), "couponId", s(o, "couponId"), "couponPrice", money(coupon),
                "payType", s(o, "payType"), "payTime", s(o, "createTime"), "courseNum", String.valueOf(count),
                "cancelNum", String.valueOf(cancelled), "cancelPrice", money(price * cancelled),
                "payPrice", money(price * count - coupon), "payStatus", "1", "orderStatus", orderStatus(o),
                "teacherName", teacherName(t), "teacherHeadProject", s(st, "iconUrl"), "isComment", commented ? "1" : "0",
                "createTimeStr", s(o, "createTime"));
    }

    private JsonElement plGetOderDetail(JsonObject t, Map<String, String> p) {
        JsonObject o = order(t, v(p, "orderId"));
        JsonObject st = student(s(o, "studentId"));
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("lessons")) {
            lessons.add(e.getAsJsonObject());
        }
        lessons.sort(Comparator.comparing(l -> s(l, "courseDate") + s(l, "startTime")));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonObject l : lessons) {
            if (day == null || !s(day, "courseDate").equals(s(l, "courseDate"))) {
                day = obj("courseDate", s(l, "courseDate"), "courseList", new JsonArray());
                days.add(day);
            }
            boolean commented = false;
            for (JsonObject c : comments(t)) {
                commented |= s(c, "orderDetailId").equals(s(l, "orderDetailId"));
            }
            LocalDate d = LocalDate.parse(s(l, "courseDate"));
            day.getAsJsonArray("courseList").add(obj("courseWeek", WEEK_NAMES[d.getDayOfWeek().getValue() - 1],
                    "courseDate", s(l, "courseDate"), "coursePrice", money(toDouble(s(o, "price"))), "createTime", s(o, "createTime"),
                    "startTime", s(l, "startTime"), "endTime", s(l, "endTime"), "courseName", s(o, "courseName"),
                    "courseStatus", lessonStatus(o, l), "orderDetailId", s(l, "orderDetailId"),
                    "isComment", commented ? "1" : "0", "remarkStatus", l.has("evaluation") ? "1" : "0"));
        }
        return obj("systemDate", LocalDateTime.now(ZONE).format(SECOND), "orderMessage", orderMessage(t, o), "orderList", days,
                "teacherImId", s(t, "imId"), "studentImId", s(st, "imId"));
    }

    // ================================================================== students' comments on the teacher

    private JsonObject commentRow(JsonObject c) {
        JsonObject st = student(s(c, "studentId"));
        return obj("commentId", in(c, "commentId"), "userName", s(st, "nickName"), "commentContent", s(c, "commentContent"),
                "createTime", s(c, "createTime"), "headProject", s(st, "iconUrl"), "reply_content", s(c, "reply_content"),
                "replyTime", s(c, "replyTime"), "orderId", s(c, "orderId"), "orderDetailId", s(c, "orderDetailId"),
                "score", s(c, "score"));
    }

    private JsonElement plGetComment(JsonObject t, Map<String, String> p) {
        boolean unreplied = v(p, "condition").equals("2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(t)) {
            if (!unreplied || s(c, "reply_content").isEmpty()) {
                rows.add(commentRow(c));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "createTime")).reversed());
        int from = Math.max(1, toInt(v(p, "startNum"), 1));
        int to = Math.max(from, toInt(v(p, "endNum"), from + 19));
        JsonArray list = new JsonArray();
        for (int i = from - 1; i < Math.min(to, rows.size()); i++) {
            list.add(rows.get(i));
        }
        return obj("commentList", list, "totalCount", rows.size());
    }

    private JsonObject findComment(JsonObject t, Map<String, String> p) {
        for (JsonObject c : comments(t)) {
            if (s(c, "orderId").equals(v(p, "orderId"))
                    && (v(p, "orderDetailId").isEmpty() || s(c, "orderDetailId").equals(v(p, "orderDetailId")))) {
                return c;
            }
        }
        throw new Fail("1003", "该订单暂无评价");
    }

    private JsonElement plSaveCommentReply(JsonObject t, Map<String, String> p) {
        String reply = v(p, "replyContent");
        if (reply.isEmpty()) {
            throw new Fail("1003", "请输入回复内容");
        }
        JsonObject c = findComment(t, p);
        c.addProperty("reply_content", reply);
        c.addProperty("replyTime", LocalDateTime.now(ZONE).format(MINUTE));
        message = "回复成功";
        return new JsonObject();
    }

    private JsonElement plInsertIntoReplyComment(JsonObject t, Map<String, String> p) {
        JsonObject c = findComment(t, p);
        JsonObject st = student(s(c, "studentId"));
        JsonObject e = obj("id", in(c, "commentId"), "userName", s(st, "nickName"), "teacherId", toInt(s(t, "userId"), 0),
                "score1", in(c, "score1"), "score2", in(c, "score2"), "score3", in(c, "score3"), "score4", in(c, "score4"),
                "orderId", s(c, "orderId"), "commentContent", s(c, "commentContent"), "create_time", s(c, "createTime"),
                "reply_content", s(c, "reply_content"), "replyTime", s(c, "replyTime"), "headProject", s(st, "iconUrl"),
                "score", s(c, "score"), "createTime", s(c, "createTime"), "objectId", String.valueOf(in(c, "commentId")),
                "mongoCreateTime", s(c, "createTime"), "mongoModifyTime", s(c, "replyTime"), "version", "1");
        return obj("iconUrl", s(st, "iconUrl"), "comment", e);
    }

    private JsonElement plGetSpeakingSkillsList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("speakingSkills")) {
            list.add(obj("content", e.getAsString()));
        }
        return obj("speakingSkills", list);
    }

    // ================================================================== the teacher's lesson evaluations

    private JsonObject[] lesson(JsonObject t, String orderDetailId) {
        for (JsonObject[] ol : lessons(t)) {
            if (s(ol[1], "orderDetailId").equals(orderDetailId)) {
                return ol;
            }
        }
        throw new Fail("1003", "课程不存在");
    }

    private JsonElement teacherComment(JsonObject t, Map<String, String> p, boolean withScores) {
        JsonObject[] ol = lesson(t, v(p, "courseId"));
        if (!v(p, "orderId").isEmpty() && !s(ol[0], "orderId").equals(v(p, "orderId"))) {
            throw new Fail("1003", "课程与订单不符");
        }
        if (!lessonStatus(ol[0], ol[1]).equals("3")) {
            throw new Fail("1003", "课程结束后才能点评");
        }
        if (ol[1].has("evaluation")) {
            throw new Fail("1003", "该课程已点评");
        }
        if (v(p, "commentContent").isEmpty()) {
            throw new Fail("1003", "请填写点评内容");
        }
        int[] scores = new int[4];
        for (int i = 0; i < 4; i++) {
            scores[i] = withScores ? toInt(v(p, "score" + (i + 1)), 0) : 5;
            if (scores[i] < 1 || scores[i] > 5) {
                throw new Fail("1003", "请为每一项打分");
            }
        }
        JsonArray images = new JsonArray();
        if (!v(p, "imageFileJson").isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(v(p, "imageFileJson")).getAsJsonArray()) {
                    images.add(obj("commtntUrl", s(e.getAsJsonObject(), "imgUrl"), "commentSort", s(e.getAsJsonObject(), "commentSort")));
                }
            } catch (RuntimeException e) {
                throw new Fail("1003", "图片数据格式错误");
            }
        }
        int points = scores[0] + scores[1] + scores[2] + scores[3];
        ol[1].add("evaluation", obj("score1", scores[0], "score2", scores[1], "score3", scores[2], "score4", scores[3],
                "commentTitle", v(p, "commentTitle"), "commentContent", v(p, "commentContent"),
                "commentTitle1", v(p, "commentTitle_1"), "commentContent1", v(p, "commentContent_1"),
                "commentTitle2", v(p, "commentTitle_2"), "commentContent2", v(p, "commentContent_2"),
                "classPerformance", v(p, "classPerformance"), "speechEvaluation", v(p, "speechEvaluation"), "imgList", images,
                "commentTime", LocalDateTime.now(ZONE).format(MINUTE), "points", points));
        JsonObject st = student(s(ol[0], "studentId"));
        st.addProperty("points", in(st, "points") + points);
        message = "提交成功";
        return new JsonObject();
    }

    private JsonElement plGetCourseCommentNew(JsonObject t, Map<String, String> p) {
        JsonObject[] ol = lesson(t, v(p, "orderDetailId"));
        if (!ol[1].has("evaluation")) {
            throw new Fail("1003", "该课程暂无点评");
        }
        JsonObject ev = ol[1].getAsJsonObject("evaluation");
        JsonObject st = student(s(ol[0], "studentId"));
        int points = ev.has("points") ? in(ev, "points") : in(ev, "score1") + in(ev, "score2") + in(ev, "score3") + in(ev, "score4");
        return obj("courseDate", LocalDate.parse(s(ol[1], "courseDate")).atStartOfDay(ZONE).toInstant().toEpochMilli(),
                "startTime", s(ol[1], "startTime"), "endTime", s(ol[1], "endTime"),
                "points", String.valueOf(points), "balancePoints", String.valueOf(in(st, "points")),
                "score1", in(ev, "score1"), "score2", in(ev, "score2"), "score3", in(ev, "score3"), "score4", in(ev, "score4"),
                "iconUrl", s(t, "headPortrait"), "teacherName", teacherName(t), "commentTime", s(ev, "commentTime"),
                "commentTitle", s(ev, "commentTitle"), "commentContent", s(ev, "commentContent"),
                "commentTitle1", s(ev, "commentTitle1"), "commentContent1", s(ev, "commentContent1"),
                "commentTitle2", s(ev, "commentTitle2"), "commentContent2", s(ev, "commentContent2"),
                "imgList", ev.has("imgList") ? ev.get("imgList").deepCopy() : new JsonArray(),
                "classPerformance", s(ev, "classPerformance"), "speechEvaluation", s(ev, "speechEvaluation"));
    }

    private JsonElement plGetCourseCommentList(JsonObject t, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] ol : lessons(t)) {
            JsonObject st = student(s(ol[0], "studentId"));
            if (s(st, "mobilePhone").equals(v(p, "studentPhone")) && lessonStatus(ol[0], ol[1]).equals("3")) {
                rows.add(obj("courseDate", s(ol[1], "courseDate"), "startTime", s(ol[1], "startTime"), "endTime", s(ol[1], "endTime"),
                        "commentState", ol[1].has("evaluation") ? "1" : "0", "orderDetailId", s(ol[1], "orderDetailId"),
                        "orderId", s(ol[0], "orderId")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "courseDate") + s(r, "startTime")).reversed());
        int size = 10;
        return obj("totalCount", rows.size(), "totalPage", pages(rows.size(), size),
                "commentList", page(rows, Math.max(1, toInt(v(p, "currentPage"), 1)), size));
    }

    // ================================================================== little classes

    /** The teacher's little classes; each holds its students, courseware and lessons. */
    private List<JsonObject> littleClasses(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("littleClasses")) {
            if (s(e.getAsJsonObject(), "teacherId").equals(s(t, "userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** {class, lesson} for the lesson whose key ("id" or "cid") has this value. */
    private JsonObject[] littleLesson(JsonObject t, String key, String value) {
        for (JsonObject c : littleClasses(t)) {
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                if (!value.isEmpty() && s(l.getAsJsonObject(), key).equals(value)) {
                    return new JsonObject[]{c, l.getAsJsonObject()};
                }
            }
        }
        throw new Fail("1003", "课程不存在");
    }

    /** "1" waiting, "2" in class, "3" finished; from the clock (Asia/Shanghai). */
    private static String littleState(JsonObject lesson) {
        LocalDateTime now = LocalDateTime.now(ZONE);
        return now.isBefore(LocalDateTime.parse(s(lesson, "start"), MINUTE)) ? "1"
                : now.isBefore(LocalDateTime.parse(s(lesson, "end"), MINUTE)) ? "2" : "3";
    }

    private static List<JsonObject> sortedLessons(JsonObject c) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement l : c.getAsJsonArray("lessons")) {
            lessons.add(l.getAsJsonObject());
        }
        lessons.sort(Comparator.comparing(l -> s(l, "start")));
        return lessons;
    }

    private static JsonObject littleComment(JsonObject lesson, String studentId) {
        for (JsonElement e : lesson.getAsJsonArray("comments")) {
            if (s(e.getAsJsonObject(), "studentId").equals(studentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean allCommented(JsonObject c, JsonObject lesson) {
        for (JsonElement st : c.getAsJsonArray("students")) {
            if (littleComment(lesson, st.getAsString()) == null) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject littleRow(JsonObject c, JsonObject lesson, String start) {
        return obj("id", s(lesson, "id"), "classDetailId", s(lesson, "id"), "classId", s(c, "classId"), "classType", s(c, "classType"),
                "mainTitle", s(c, "mainTitle"), "classNum", String.valueOf(c.getAsJsonArray("students").size()),
                "classSort", s(lesson, "classSort"), "cid", s(lesson, "cid"), "classStartTime", start, "classEndTime", s(lesson, "end"),
                "classState", littleState(lesson), "commentState", allCommented(c, lesson) ? "1" : "0");
    }

    /** classEnd "0": classes with a lesson to come, shown by that lesson; "1": classes whose lessons have all ended. */
    private JsonElement plGetLittleClassListByTeacher(JsonObject t, Map<String, String> p) {
        boolean ended = v(p, "classEnd").equals("1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : littleClasses(t)) {
            List<JsonObject> lessons = sortedLessons(c);
            JsonObject next = null;
            for (JsonObject l : lessons) {
                if (next == null && !littleState(l).equals("3")) {
                    next = l;
                }
            }
            if (!ended && next != null) {
                rows.add(littleRow(c, next, s(next, "start")));
            } else if (ended && next == null && !lessons.isEmpty()) {
                JsonObject last = lessons.get(lessons.size() - 1);
                rows.add(littleRow(c, last, s(lessons.get(0), "start")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "classStartTime")));
        int size = 10;
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        return obj("totalCount", rows.size(), "totalPage", pages(rows.size(), size), "littleClassList", page(rows, page, size));
    }

    private JsonElement plGetLittleClassDetailList(JsonObject t, Map<String, String> p) {
        JsonObject c = null;
        for (JsonObject lc : littleClasses(t)) {
            if (s(lc, "classId").equals(v(p, "classId"))) {
                c = lc;
            }
        }
        if (c == null) {
            throw new Fail("1003", "小班课不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : sortedLessons(c)) {
            rows.add(littleRow(c, l, s(l, "start")));
        }
        int size = 10;
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        return obj("totalCount", rows.size(), "totalPage", pages(rows.size(), size), "littleClassDetailList", page(rows, page, size));
    }

    private JsonElement plGetVideoInfoByLittleClass(JsonObject t, Map<String, String> p) {
        JsonObject lesson = littleLesson(t, "cid", v(p, "cId"))[1];
        long end = LocalDateTime.parse(s(lesson, "end"), MINUTE).atZone(ZONE).toInstant().toEpochMilli();
        return obj("orderStatus", toInt(littleState(lesson), 0), "leftTime", Math.max(0, end - System.currentTimeMillis()));
    }

    /** The room's people and courseware: the teacher, the class's students and its courseware pages. */
    private JsonElement plGetValueByType(JsonObject t, Map<String, String> p) {
        JsonObject c = littleLesson(t, "cid", v(p, "cId"))[0];
        JsonArray students = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("students")) {
            JsonObject st = student(id.getAsString());
            students.add(obj("nickName", s(st, "nickName"), "url", s(st, "iconUrl"), "userName", s(st, "userName"), "imId", s(st, "imId")));
        }
        return obj("teacherNickName", teacherName(t), "teacherImId", s(t, "imId"), "studentList", students,
                "courseWareList", c.getAsJsonArray("courseWare").deepCopy());
    }

    private JsonElement plGetLittleClassCommentList(JsonObject t, Map<String, String> p) {
        JsonObject[] cl = littleLesson(t, "id", v(p, "classDetailId"));
        LocalDateTime start = LocalDateTime.parse(s(cl[1], "start"), MINUTE);
        LocalDateTime end = LocalDateTime.parse(s(cl[1], "end"), MINUTE);
        JsonArray list = new JsonArray();
        for (JsonElement id : cl[0].getAsJsonArray("students")) {
            JsonObject st = student(id.getAsString());
            JsonObject cm = littleComment(cl[1], id.getAsString());
            list.add(obj("userName", s(st, "userName"), "nickName", s(st, "nickName"), "headPortrait", s(st, "iconUrl"),
                    "commentId", cm == null ? "" : s(cm, "commentId"), "classDay", start.toLocalDate().format(DAY),
                    "classStartTime", start.toLocalTime().toString(), "classEndTime", end.toLocalTime().toString()));
        }
        return obj("commentList", list);
    }

    private JsonElement plLittleTeacherTeacherComment(JsonObject t, Map<String, String> p) {
        JsonObject[] cl = littleLesson(t, "id", v(p, "littleClassDetailId"));
        JsonObject st = null;
        for (JsonElement id : cl[0].getAsJsonArray("students")) {
            if (s(student(id.getAsString()), "userName").equals(v(p, "userName"))) {
                st = student(id.getAsString());
            }
        }
        if (st == null) {
            throw new Fail("1003", "该学生不在本班");
        }
        if (!littleState(cl[1]).equals("3")) {
            throw new Fail("1003", "课程结束后才能点评");
        }
        if (littleComment(cl[1], s(st, "studentId")) != null) {
            throw new Fail("1003", "该学生本节课已点评");
        }
        if (v(p, "commentContent").isEmpty()) {
            throw new Fail("1003", "请填写点评内容");
        }
        int points = 0;
        JsonObject cm = new JsonObject();
        for (int i = 1; i <= 4; i++) {
            int score = toInt(v(p, "score" + i), 0);
            if (score < 1 || score > 5) {
                throw new Fail("1003", "请为每一项打分");
            }
            cm.addProperty("score" + i, score);
            points += score;
        }
        JsonArray images = new JsonArray();
        if (!v(p, "imageFileJson").isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(v(p, "imageFileJson")).getAsJsonArray()) {
                    images.add(obj("commtntUrl", s(e.getAsJsonObject(), "imgUrl"), "commentSort", s(e.getAsJsonObject(), "commentSort")));
                }
            } catch (RuntimeException e) {
                throw new Fail("1003", "图片数据格式错误");
            }
        }
        int id = 9000;
        for (JsonElement c : data.getAsJsonArray("littleClasses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                for (JsonElement e : l.getAsJsonObject().getAsJsonArray("comments")) {
                    id = Math.max(id, in(e.getAsJsonObject(), "commentId"));
                }
            }
        }
        cm.addProperty("commentId", String.valueOf(id + 1));
        cm.addProperty("studentId", s(st, "studentId"));
        cm.addProperty("commentTitle", v(p, "commentTitle"));
        cm.addProperty("commentContent", v(p, "commentContent"));
        cm.addProperty("commentTitle1", v(p, "commentTitle_1"));
        cm.addProperty("commentContent1", v(p, "commentContent_1"));
        cm.addProperty("commentTitle2", v(p, "commentTitle_2"));
        cm.addProperty("commentContent2", v(p, "commentContent_2"));
        cm.addProperty("classPerformance", v(p, "classPerformance"));
        cm.addProperty("speechEvaluation", v(p, "speechEvaluation"));
        cm.add("imgList", images);
        cm.addProperty("commentTime", LocalDateTime.now(ZONE).format(MINUTE));
        cm.addProperty("points", points);
        cl[1].getAsJsonArray("comments").add(cm);
        st.addProperty("points", in(st, "points") + points);
        message = "提交成功";
        return obj("commentId", s(cm, "commentId"));
    }

    private JsonElement plGetLittleClassComment(JsonObject t, Map<String, String> p) {
        for (JsonObject c : littleClasses(t)) {
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                for (JsonElement e : lesson.getAsJsonArray("comments")) {
                    JsonObject cm = e.getAsJsonObject();
                    if (s(cm, "commentId").equals(v(p, "commentId"))) {
                        LocalDateTime start = LocalDateTime.parse(s(lesson, "start"), MINUTE);
                        JsonObject r = obj("courseDate", start.toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli(),
                                "startTime", start.toLocalTime().toString(),
                                "endTime", LocalDateTime.parse(s(lesson, "end"), MINUTE).toLocalTime().toString(),
                                "points", s(cm, "points"), "balancePoints", s(student(s(cm, "studentId")), "points"),
                                "iconUrl", s(t, "headPortrait"), "teacherName", teacherName(t));
                        for (String k : new String[]{"score1", "score2", "score3", "score4"}) {
                            r.addProperty(k, in(cm, k));
                        }
                        for (String k : new String[]{"commentTime", "commentTitle", "commentContent", "commentTitle1", "commentContent1",
                                "commentTitle2", "commentContent2", "classPerformance", "speechEvaluation"}) {
                            r.addProperty(k, s(cm, k));
                        }
                        r.add("imgList", cm.has("imgList") ? cm.get("imgList").deepCopy() : new JsonArray());
                        return r;
                    }
                }
            }
        }
        throw new Fail("1003", "点评不存在");
    }

    // ================================================================== live classes and Xinghai Cup rooms

    /** Lives and rooms give their times in minutes from the server's start; they become "yyyy-MM-dd HH:mm". */
    private void resolveLiveTimes() {
        LocalDateTime now = LocalDateTime.now(ZONE).withSecond(0).withNano(0);
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            LocalDateTime start = now.plusMinutes(in(l, "startOffsetMinutes"));
            l.addProperty("liveStartTime", start.format(MINUTE));
            l.addProperty("liveEndTime", start.plusMinutes(in(l, "durationMinutes")).format(MINUTE));
        }
        for (JsonElement e : data.getAsJsonArray("xinghaiRooms")) {
            JsonObject r = e.getAsJsonObject();
            for (String key : new String[]{"start", "testEnd", "end"}) {
                r.addProperty(key + "Time", now.plusMinutes(in(r, key + "OffsetMinutes")).format(MINUTE));
            }
        }
    }

    /** Seconds from now until a "yyyy-MM-dd HH:mm" time; negative once it has passed. */
    private static long secondsUntil(String time) {
        return java.time.Duration.between(LocalDateTime.now(ZONE), LocalDateTime.parse(time, MINUTE)).getSeconds();
    }

    /** "1" before the start, "2" while on air, "3" after the end. */
    private static String liveState(JsonObject l) {
        return secondsUntil(s(l, "liveStartTime")) > 0 ? "1" : secondsUntil(s(l, "liveEndTime")) > 0 ? "2" : "3";
    }

    private JsonObject live(String detailId) {
        for (JsonElement e : data.getAsJsonArray("lives")) {
            if (s(e.getAsJsonObject(), "detailId").equals(detailId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("1005", "直播课不存在");
    }

    private JsonObject ownLive(JsonObject t, String detailId) {
        JsonObject l = live(detailId);
        if (!s(l, "teacherId").equals(s(t, "userId"))) {
            throw new Fail("1005", "不是您的直播课");
        }
        return l;
    }

    /** liveClassState "1" lists the lives still to come or on air (soonest first), "3" the ended ones (latest first). */
    private JsonElement plGetLiveListByTeacher(JsonObject t, Map<String, String> p) {
        boolean history = v(p, "liveClassState").equals("3");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "teacherId").equals(s(t, "userId")) && liveState(l).equals("3") == history) {
                JsonObject r = l.deepCopy();
                r.remove("materials");
                r.addProperty("liveClassState", liveState(l));
                r.addProperty("teacherName", teacherName(t));
                rows.add(r);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparing((JsonObject r) -> s(r, "liveStartTime"));
        rows.sort(history ? byStart.reversed() : byStart);
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        return obj("totalCount", rows.size(), "totalPage", pages(rows.size(), 10), "list", page(rows, page, 10));
    }

    /** The live's state, with its start and end as seconds from now (as the live room counts them). */
    private JsonElement plGetIntoLiveByUser(Map<String, String> p) {
        JsonObject l = live(v(p, "liveDetailId"));
        return obj("liveStartTime", s(l, "liveStartTime"), "liveClassState", liveState(l),
                "liveStartTimeLong", Math.max(0, secondsUntil(s(l, "liveStartTime"))),
                "liveEndTimeLong", Math.max(0, secondsUntil(s(l, "liveEndTime"))));
    }

    /** opt "1" makes the IM account a manager of the live's chat room, "0" takes it back. */
    private JsonElement plSetMemberRole(JsonObject t, Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "chatRoomId").equals(v(p, "roomId")) && s(l, "teacherId").equals(s(t, "userId"))) {
                if (!l.has("managers")) {
                    l.add("managers", new JsonArray());
                }
                JsonArray managers = l.getAsJsonArray("managers");
                managers.remove(new JsonPrimitive(v(p, "userId")));
                if (v(p, "opt").equals("1")) {
                    managers.add(v(p, "userId"));
                }
                return null;
            }
        }
        throw new Fail("1005", "直播间不存在");
    }

    private JsonElement plGetLiveMaterialList(JsonObject t, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ownLive(t, v(p, "liveDetailId")).getAsJsonArray("materials")) {
            rows.add(e.getAsJsonObject().deepCopy());
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> in(r, "imgSort")));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return obj("liveMaterialList", list);
    }

    /** The page the teacher now shows: kept on the live as currentImgId, so the viewers' side can follow. */
    private JsonElement plSetImgSortByLiveTeacher(JsonObject t, Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            for (JsonElement m : l.getAsJsonArray("materials")) {
                if (s(m.getAsJsonObject(), "imgId").equals(v(p, "imgId")) && s(l, "teacherId").equals(s(t, "userId"))) {
                    l.addProperty("currentImgId", v(p, "imgId"));
                    return null;
                }
            }
        }
        throw new Fail("1005", "课件不存在");
    }

    private JsonObject xinghaiRoom(String id) {
        for (JsonElement e : data.getAsJsonArray("xinghaiRooms")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("60002", "比赛房间不存在");
    }

    /** A room's player as the room screen reads it, from the students of the data set. */
    private JsonObject xinghaiStudent(JsonObject player) {
        JsonObject st = student(s(player, "studentId"));
        return obj("studentImId", s(st, "imId"), "studentNickName", s(st, "nickName"), "studentUserName", s(st, "userName"),
                "studentHeadPortrait", s(st, "iconUrl"), "studentState", s(player, "studentState"),
                "studentAddState", s(player, "studentAddState"));
    }

    /** One group's rooms (roomType "1"-"6"), soonest first, 10 a page; only for a Xinghai Cup teacher. */
    private JsonElement plGetXinghaiRoomList(JsonObject t, Map<String, String> p) {
        if (in(t.getAsJsonObject("status"), "isXinghai") == 0) {
            throw new Fail("60001", "您还不是星海杯教师");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("xinghaiRooms")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "roomType").equals(v(p, "roomType"))) {
                List<String> heads = new ArrayList<>();
                for (JsonElement pl : r.getAsJsonArray("players")) {
                    heads.add(s(student(s(pl.getAsJsonObject(), "studentId")), "iconUrl"));
                }
                rows.add(obj("id", s(r, "id"), "cid", s(r, "cid"), "roomName", s(r, "roomName"), "startTime", s(r, "startTime"),
                        "roomState", in(r, "roomState"), "imgList", String.join(",", heads)));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "startTime")));
        int page = Math.max(1, toInt(v(p, "currentPage"), 1));
        return obj("totalCount", rows.size(), "totalPage", pages(rows.size(), 10), "xinghaiRoomList", page(rows, page, 10));
    }

    /** The room's judge and test accounts, its state, and its times as seconds from now. */
    private JsonElement plGetIntoXinghaiRoom(Map<String, String> p) {
        JsonObject r = xinghaiRoom(v(p, "roomId"));
        if (toInt(v(p, "userType"), 0) < 1) {
            throw new Fail("60003", "您没有进入该比赛房间的权限");
        }
        return obj("teacherImId", s(r, "teacherImId"), "testImId", s(r, "testImId"), "roomState", s(r, "roomState"),
                "startTime", Math.max(0, secondsUntil(s(r, "startTime"))), "endTime", Math.max(0, secondsUntil(s(r, "endTime"))),
                "testEndTime", Math.max(0, secondsUntil(s(r, "testEndTime"))));
    }

    /** The room's players that the teacher of this IM account brought. */
    private JsonElement plGetXinghaiStuList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : xinghaiRoom(v(p, "roomId")).getAsJsonArray("players")) {
            JsonObject t = teacherById(s(e.getAsJsonObject(), "teacherId"));
            if (t != null && s(t, "imId").equals(v(p, "teacherImId"))) {
                list.add(xinghaiStudent(e.getAsJsonObject()));
            }
        }
        return obj("studentList", list);
    }

    private JsonObject player(JsonObject room, String key, String value) {
        for (JsonElement e : room.getAsJsonArray("players")) {
            if (s(student(s(e.getAsJsonObject(), "studentId")), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("60004", "该学生不在比赛房间中");
    }

    /** A player's mic link: state "0" none, "1" linked, "2" ended. */
    private JsonElement plGetOrUpdateXinghaiUserState(Map<String, String> p) {
        String state = v(p, "state");
        if (!state.matches("[012]")) {
            throw new Fail("60005", "连麦状态错误");
        }
        player(xinghaiRoom(v(p, "roomId")), "imId", v(p, "studentImId")).addProperty("studentState", state);
        return null;
    }

    /** Reports a player for an extra match (studentAddState "3" may apply, "0" applied). */
    private JsonElement plReportedXinghaiStudent(Map<String, String> p) {
        JsonObject pl = player(xinghaiRoom(v(p, "roomId")), "userName", v(p, "userName"));
        if (!s(pl, "studentAddState").equals("3")) {
            throw new Fail("60005", "该学生已申请加赛");
        }
        pl.addProperty("studentAddState", "0");
        message = "申请成功";
        return null;
    }

    // ================================================================== data access

    private JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private JsonObject teacherById(String id) {
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (s(e.getAsJsonObject(), "userId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject teacherByPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            if (s(e.getAsJsonObject(), "mobilePhone").equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String teacherName(JsonObject t) {
        String name = s(t.getAsJsonObject("profile"), "teacherName");
        return name.isEmpty() ? s(t, "nickName") : name;
    }

    private JsonObject student(String id) {
        for (JsonElement e : data.getAsJsonArray("students")) {
            if (s(e.getAsJsonObject(), "studentId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private String areaName(String id) {
        for (JsonElement e : data.getAsJsonArray("areas")) {
            if (s(e.getAsJsonObject(), "addressId").equals(id)) {
                return s(e.getAsJsonObject(), "addressName");
            }
        }
        return "";
    }

    private List<JsonObject> orders(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            if (s(e.getAsJsonObject(), "teacherId").equals(s(t, "userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject order(JsonObject t, String orderId) {
        for (JsonObject o : orders(t)) {
            if (s(o, "orderId").equals(orderId)) {
                return o;
            }
        }
        throw new Fail("1003", "订单不存在");
    }

    /** Every lesson of the teacher as {order, lesson}. */
    private List<JsonObject[]> lessons(JsonObject t) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonObject o : orders(t)) {
            for (JsonElement l : o.getAsJsonArray("lessons")) {
                list.add(new JsonObject[]{o, l.getAsJsonObject()});
            }
        }
        return list;
    }

    private List<JsonObject> comments(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            if (s(e.getAsJsonObject(), "teacherId").equals(s(t, "userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** "1" waiting, "2" in class, "3" finished, "4" cancelled; computed from the clock (Asia/Shanghai). */
    static String lessonStatus(JsonObject order, JsonObject lesson) {
        if (bool(order, "cancelled") || bool(lesson, "cancelled")) {
            return "4";
        }
        LocalDate d = LocalDate.parse(s(lesson, "courseDate"));
        LocalDateTime start = LocalDateTime.of(d, LocalTime.parse(s(lesson, "startTime")));
        LocalDateTime end = LocalDateTime.of(d, LocalTime.parse(s(lesson, "endTime")));
        LocalDateTime now = LocalDateTime.now(ZONE);
        return now.isBefore(start) ? "1" : now.isBefore(end) ? "2" : "3";
    }

    /** "1" waiting (a lesson still to come or running), "2" finished, "3" cancelled. */
    static String orderStatus(JsonObject order) {
        if (bool(order, "cancelled")) {
            return "3";
        }
        for (JsonElement e : order.getAsJsonArray("lessons")) {
            String st = lessonStatus(order, e.getAsJsonObject());
            if (st.equals("1") || st.equals("2")) {
                return "1";
            }
        }
        return "2";
    }

    /** Turns the data set's relative dates (dayOffset, monthOffset + dayOfMonth) into real dates. */
    private void resolveDates() {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("createTime", dateOf(o, "createDayOffset").format(DAY) + " 10:00:00");
            for (JsonElement l : o.getAsJsonArray("lessons")) {
                l.getAsJsonObject().addProperty("courseDate", dateOf(l.getAsJsonObject(), "dayOffset").format(DAY));
                if (l.getAsJsonObject().has("startMinuteOffset")) {
                    aroundNow(l.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("createTime", dateOf(c, "createDayOffset").format(DAY) + " " + s(c, "time"));
        }
        LocalDateTime now = LocalDateTime.now(ZONE).withSecond(0).withNano(0);
        for (JsonElement c : data.getAsJsonArray("littleClasses")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("lessons")) {
                // A lesson is set by dayOffset + startTime/endTime, or by startMinutes (from now) + minutes.
                JsonObject l = e.getAsJsonObject();
                LocalDateTime start = l.has("startMinutes") ? now.plusMinutes(in(l, "startMinutes"))
                        : LocalDateTime.of(dateOf(l, "dayOffset"), LocalTime.parse(s(l, "startTime")));
                LocalDateTime end = l.has("minutes") ? start.plusMinutes(in(l, "minutes"))
                        : LocalDateTime.of(start.toLocalDate(), LocalTime.parse(s(l, "endTime")));
                l.addProperty("start", start.format(MINUTE));
                l.addProperty("end", end.format(MINUTE));
            }
        }
        resolveLiveTimes();
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            for (JsonElement en : wallet(e.getAsJsonObject()).getAsJsonArray("entries")) {
                en.getAsJsonObject().addProperty("date", dateOf(en.getAsJsonObject(), "dayOffset").format(DAY));
            }
        }
    }

    /** A lesson given in minutes from the server's start (startMinuteOffset, endMinuteOffset), kept within today. */
    private void aroundNow(JsonObject lesson) {
        LocalDateTime now = LocalDateTime.now(ZONE).withSecond(0).withNano(0);
        LocalDateTime start = now.plusMinutes(in(lesson, "startMinuteOffset"));
        LocalDateTime end = now.plusMinutes(in(lesson, "endMinuteOffset"));
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        lesson.addProperty("courseDate", today.format(DAY));
        lesson.addProperty("startTime", start.toLocalDate().equals(today) ? start.format(hm) : "00:00");
        lesson.addProperty("endTime", end.toLocalDate().equals(today) ? end.format(hm) : "23:59");
    }

    private LocalDate dateOf(JsonObject o, String offsetKey) {
        if (o.has("monthOffset")) {
            YearMonth ym = YearMonth.from(today).plusMonths(in(o, "monthOffset"));
            return ym.atDay(Math.min(Math.max(1, in(o, "dayOfMonth")), ym.lengthOfMonth()));
        }
        if (o.has(offsetKey)) {
            return today.plusDays(in(o, offsetKey));
        }
        String fixed = s(o, offsetKey.equals("dayOffset") ? "courseDate" : "date");
        return fixed.isEmpty() ? today : LocalDate.parse(fixed);
    }

    /** "2024-05-01", "2024-5-1", "2024-05" or "20240501"; anything else means the current month. */
    private LocalDate looseDate(String text) {
        try {
            if (text.matches("\\d{8}")) {
                return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
            }
            String[] parts = text.trim().split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts.length > 2 ? Integer.parseInt(parts[2]) : 1);
        } catch (RuntimeException e) {
            return today.withDayOfMonth(1);
        }
    }

    // ================================================================== video class and chat

    /** Logs the teacher's call state (videoType: 2 call came in, 3 answered, 11 hung up, ...). */
    private JsonElement plSaveUserLogo(JsonObject t, Map<String, String> p) {
        if (!v(p, "videoType").matches("\\d+")) {
            throw new Fail("1003", "参数错误");
        }
        list(t, "videoLogs").add(obj("videoType", v(p, "videoType"), "time", LocalDateTime.now(ZONE).format(SECOND)));
        return new JsonObject();
    }

    /**
     * The state of a 1-to-1 lesson: orderStatus 1 not started, 2 in class, 3 over; leftTime the ms until its end;
     * nextStatus 1 (another student's) or 2 (the same student's) lesson follows right after it, 0 none.
     */
    private JsonElement plGetVideoInfo(JsonObject t, Map<String, String> p) {
        JsonObject[] found = null;
        for (JsonObject[] ol : lessons(t)) {
            if (s(ol[1], "orderDetailId").equals(v(p, "orderDetailId"))) {
                found = ol;
            }
        }
        if (found == null) {
            throw new Fail("1003", "课程不存在");
        }
        String status = lessonStatus(found[0], found[1]);
        if (status.equals("4")) {
            throw new Fail("1003", "课程已取消");
        }
        LocalDateTime end = LocalDateTime.of(LocalDate.parse(s(found[1], "courseDate")), LocalTime.parse(s(found[1], "endTime")));
        long left = status.equals("2") ? java.time.Duration.between(LocalDateTime.now(ZONE), end).toMillis() : 0;
        int nextStatus = 0;
        String nextId = "";
        for (JsonObject[] ol : lessons(t)) {
            if (s(ol[1], "courseDate").equals(s(found[1], "courseDate")) && s(ol[1], "startTime").equals(s(found[1], "endTime"))
                    && !lessonStatus(ol[0], ol[1]).equals("4")) {
                nextStatus = s(ol[0], "studentId").equals(s(found[0], "studentId")) ? 2 : 1;
                nextId = s(ol[1], "orderDetailId");
            }
        }
        return obj("orderStatus", Integer.parseInt(status), "leftTime", left, "nextStatus", nextStatus, "nextOrderDetailId", nextId);
    }

    /** Names and avatars of IM accounts (imIds, comma separated); unknown accounts are left out. */
    private JsonElement plGetImUserInfo(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement id : split(v(p, "imIds"))) {
            for (JsonElement e : data.getAsJsonArray("students")) {
                JsonObject st = e.getAsJsonObject();
                if (s(st, "imId").equals(id.getAsString())) {
                    list.add(obj("imId", s(st, "imId"), "name", s(st, "nickName"), "isAdmin", "0", "url", s(st, "iconUrl")));
                }
            }
        }
        return obj("list", list);
    }

    /** Whether the student's app shows the gift icon ("1") and its version; studentImId is the student's id. */
    private JsonElement plGetFaceIconState(Map<String, String> p) {
        JsonObject st = student(v(p, "studentImId"));
        if (st.size() == 0) {
            throw new Fail("1003", "学生不存在");
        }
        return obj("state", s(st, "faceIconState").isEmpty() ? "0" : s(st, "faceIconState"), "appVersion", s(st, "appVersion"));
    }

    /** Keeps a teacher's measured line speed: speeds is "time,up,down" (ms, bytes per second). */
    private JsonElement plSubmitNetSpeed(Map<String, String> p) {
        JsonObject t = teacherByPhone(v(p, "userName"));
        if (t == null) {
            throw new Fail("1003", "用户不存在");
        }
        String[] parts = v(p, "speeds").split(",");
        if (parts.length != 3 || !v(p, "speeds").matches("\\d+,\\d+,\\d+")) {
            throw new Fail("1003", "参数错误");
        }
        list(t, "netSpeeds").add(obj("submitTime", v(p, "submitTime"), "up", Long.parseLong(parts[1]), "down", Long.parseLong(parts[2])));
        return new JsonObject();
    }

    /** Deletes a message of the teacher's chat with a student (to) from the server's history. */
    private JsonElement plRecallMessage(JsonObject t, Map<String, String> p) {
        String from = v(p, "from");
        String to = v(p, "to");
        boolean student = false;
        for (JsonElement e : data.getAsJsonArray("students")) {
            student |= s(e.getAsJsonObject(), "imId").equals(to);
        }
        if (!student || !(from.equals(s(t, "imId")) || from.equals(to))) {
            throw new Fail("1003", "会话不存在");
        }
        if (toInt(v(p, "deleteMsgid"), 0) <= 0) {
            throw new Fail("1003", "消息不存在");
        }
        list(t, "deletedMessages").add(obj("from", from, "to", to, "msgId", v(p, "deleteMsgid"), "type", v(p, "type")));
        return new JsonObject();
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    // ================================================================== small helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int in(JsonObject o, String key) {
        return toInt(s(o, key), 0);
    }

    static boolean bool(JsonObject o, String key) {
        return s(o, key).equals("true") || s(o, key).equals("1");
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    static int toInt(String s, int dflt) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String money(double m) {
        return String.format(java.util.Locale.ROOT, "%.2f", Double.isNaN(m) ? 0 : m);
    }

    private static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                a.add(part.trim());
            }
        }
        return a;
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    private static String randomHex() {
        return Long.toHexString(StubServer.RANDOM.nextLong()) + Long.toHexString(StubServer.RANDOM.nextLong());
    }

    /** A JsonObject from key/value pairs; values may be String, Number, Boolean or JsonElement. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object value = kv[i + 1];
            JsonElement e = value == null ? JsonNull.INSTANCE
                    : value instanceof JsonElement je ? je
                    : value instanceof Number n ? new JsonPrimitive(n)
                    : value instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(value.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }
}
