package com.minonix.iportal.util;

/**
 * Every server address of the app, built on one base. The system property "iportal.server" sets
 * that base (the tests and the README's start command point it at the stand-in in stubs/server).
 */
public class Urls {
    public static final String SERVER = System.getProperty("iportal.server", "https://portal.school.example");

    /** The site this build serves; 329 shows the Luas screens. */
    public static int TargetType = 329;

    public static final String URL_APP_STORE = SERVER + "/appstore";
    public static final String URL_AB_SERVER = SERVER + "/ab";
    public static final String USER_PHOTO_URL = SERVER + "/photo/";

    public static final String LOGIN_URL = SERVER + "/login";
    public static final String CLIENT_CONFIG_URL = SERVER + "/client/config";
    public static final String ADVERT_URL = SERVER + "/client/advert";
    public static final String ArticlesByColumnId_URL = SERVER + "/news/articlesByColumnId";
    public static final String LuasLinesUrl = SERVER + "/luas/lines";

    public static final String GET_MSG_CONFIG = SERVER + "/msg/getMsgConfig";
    public static final String GET_EMAIL_WARN_URL = SERVER + "/msg/getEmailWarn";
    public static final String SAVE_EMAIL_WARN_URL = SERVER + "/msg/saveEmailWarn";
    public static final String SET_PUSH_IS_VOICE_ALERT_URL = SERVER + "/msg/setPushIsVoiceAlert";
    public static final String SET_IS_RECEIVE_PUSH_MSG_URL = SERVER + "/msg/setIsReceivePushMsg";
    public static final String SET_ONLY_RECEIVE_FRIEND_MSG_URL = SERVER + "/msg/setOnlyReceiveFriendMsg";
}
