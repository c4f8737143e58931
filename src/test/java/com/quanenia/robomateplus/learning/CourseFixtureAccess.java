package com.quanenia.robomateplus.learning;

import android.content.Context;
import support.Backend;

public final class CourseFixtureAccess {
    public static void loggedIn(Context ctx, Backend b) throws Exception {
        CourseFixture.loggedIn(ctx, b, "anita", "anita@123", "STU001", "P10SCI", "C10SCI", "'S10PHY','S10CHE'");
    }
}
