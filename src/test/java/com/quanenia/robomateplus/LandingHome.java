package com.quanenia.robomateplus;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.controller.DatabaseController;
import app.exam.model.AppNotification;
import app.exam.model.CourseProduct;
import app.exam.model.UserProfile;
import app.sync.JsonSyncParser;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;

/**
 * Opens LandingPage as RoboLauncherActivity does after an online sign-in: the sign-in requests and parsers
 * (DataSetup) with the rest of saveUserProfile, CONFIGURATION_DASHBOARD → parseConfig, saveCourseProduct for the chosen product, the course
 * database download, then startActivity(new Intent(launcher, LandingPage.class)).
 */
final class LandingHome {

    private LandingHome() {
    }

    static ActivityController<LandingPage> open(Backend backend, String user, String password, String productCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        Requests.proxyThrough(backend);
        DataSetup.signIn(app, user, password, productCode);
        new JsonSyncParser().parseConfig(Requests.ok(o -> Requests.service(app)
                .requestConfiguration("", "", ApiEndpoint.CONFIGURATION_DASHBOARD, o)).getTitle(), app);
        UserProfile profile = new JsonSyncParser().parseUserDetails(Requests.ok(o -> Requests.service(app)
                .requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, o)).getTitle(), app);
        PreferenceUtils.putString2("pref_key_user_spicode", profile.getSBEntryCode(), app);
        PreferenceUtils.putString2("pref_uservo_lastname", profile.getLName(), app);
        PreferenceUtils.putString2("pref_uservo_doa", profile.getDateOfAdmission(), app);
        PreferenceUtils.putString2("pref_uservo_contact1", profile.getContactNo1(), app);
        PreferenceUtils.putString2("pref_uservo_contact2", profile.getContactNo2(), app);
        PreferenceUtils.putString2("pref_uservo_emailid", profile.getEmailId(), app);
        PreferenceUtils.putString2("pref_key_profile_image", profile.getProfilePicUrl(), app);
        String userCode = AppUtils.getUserCode(app);
        new JsonSyncParser().parseBatchDetails(Requests.ok(o -> Requests.service(app)
                .requestBatchDetails(userCode, "", (AppNotification) null, ApiEndpoint.USER_BATCH_DETAILS, o)).getTitle(), userCode, app);
        for (CourseProduct p : DatabaseController.getInstance(app).getContent("student.db").getUserProducts(userCode)) {
            if (p.getProductCode().equals(productCode)) {
                PreferenceUtils.putString2(userCode + "_" + productCode + "_pref_user_product_dbversion", p.getDatabaseVersion(), app);
                PreferenceUtils.putString2("pref_uservo_productvo_validitystartdate", p.getValidityStartDate(), app);
                PreferenceUtils.putString2("pref_uservo_productvo_validityenddate", p.getValidityEndDate(), app);
                PreferenceUtils.putString2(userCode + "_pref_uservo_productvo_userproductcode", p.getUserProductCode(), app);
                PreferenceUtils.putString2(userCode + "_pref_uservo_productvo_productname", p.getProductName(), app);
                PreferenceUtils.putString2("pref_uservo_productvo_coursename", p.getCourseName(), app);
                PreferenceUtils.putString2("pref_uservo_productvo_coursedisplayname", p.getCourseDisplayName(), app);
                PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", p.isOnline(), app);
                PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", p.getSubscriptionType(), app);
                PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", p.isMonthlySubscription(), app);
                if (p.getUserBatchDetailList() != null && !p.getUserBatchDetailList().isEmpty()) {
                    PreferenceUtils.putString2("pref_uservo_productvo_batchname", p.getUserBatchDetailList().get(0).getUserBatchName(), app);
                    PreferenceUtils.putString2("pref_uservo_productvo_batchcode", p.getUserBatchDetailList().get(0).getUserBatchCode(), app);
                    PreferenceUtils.putString2("pref_uservo_productvo_centercode", p.getUserBatchDetailList().get(0).getCenterCode(), app);
                    PreferenceUtils.putString2("pref_uservo_productvo_centername", p.getUserBatchDetailList().get(0).getCenterName(), app);
                }
            }
        }
        PreferenceUtils.putString2("pref_key_check_date_for_service_call", new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), app);
        DataSetup.downloadCourseDb(app);
        return start(app);
    }

    /** startActivityForResult(new Intent(launcher, LandingPage.class), 1001), as the launcher does. */
    static ActivityController<LandingPage> start(Application app) {
        return Robolectric.buildActivity(LandingPage.class, new Intent(app, LandingPage.class)).setup();
    }
}
