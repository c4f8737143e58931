// Stand-in for CleverTap (service not rebuilt): the checked exception getInstance declares.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
