/*
 * Shows the stored profile of the signed-in user, lets them change their password through a
 * dialog, and counts quick taps on a settings icon. onCreateView inflates the layout and binds
 * every view; onActivityCreated then fills the fields from AppUtils and PreferenceUtils, applies
 * fonts and backgrounds, and attaches listeners, in that order. The change-password dialog checks
 * its three fields locally before calling the change-password service, whose callbacks close the
 * host activity. Rows whose stored value is empty are hidden rather than left blank. The tap
 * counter in onTouch keeps its state in mCount and mStartMills across touches.
 */
package app.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.ColorResources;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

public class UserProfileFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener {

	/**
	 * The fields ending in Label, plus titleView and deviceDetailsView, only receive a typeface in
	 * applyStyles; the other views are also filled with text by populateUserInfo.
	 */
	TextView userIdView, emailView, mobileView, phoneView, productNoView, admissionDateView, joiningCenterView,
			batchIdView, settingIconView, titleView, userIdLabel, emailLabel, mobileLabel, phoneLabel, productNoLabel,
			admissionDateLabel, joiningCenterLabel, batchIdLabel, tabletImeiView, deviceDetailsView, tabletImeiLabel;

	Button changePasswordButton;

	private Dialog mDialog;

	/**
	 * Tap counter state for onTouch: mStartMills is when the current run of taps began, with zero
	 * meaning no tap yet, and mCount is how many taps fell in that run.
	 */
	private int mCount = 0;
	private long mStartMills = 0;
	LinearLayout emailContainer, mobileContainer, phoneContainer,picodeContainer;
	/**
	 * Formats the parsed admission date as day, abbreviated English month and four-digit year for
	 * display.
	 */
	final SimpleDateFormat displayDateFormat=new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
	/**
	 * Pattern of the stored admission date: date and time joined by a literal T with no zone;
	 * Locale.ENGLISH keeps parsing independent of the device language.
	 */
	SimpleDateFormat serverDateFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	View rootView = null;

	/**
	 * Every caption and value view gets the same regular font; the change-password button also
	 * gets a rounded background built from the listed colour resources, plus gray text.
	 */
	private void applyStyles() {
		AppUtils.setViewTypeface(getActivity(), titleView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), userIdLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), emailLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), mobileLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), phoneLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), productNoLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), admissionDateLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), joiningCenterLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), batchIdLabel, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), deviceDetailsView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), tabletImeiLabel, getString(StringResourceIds.opensans_regular_2));

		AppUtils.setViewTypeface(getActivity(), userIdView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), emailView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), mobileView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), phoneView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), productNoView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), admissionDateView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), joiningCenterView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), batchIdView, getString(StringResourceIds.opensans_regular_2));
		AppUtils.setViewTypeface(getActivity(), tabletImeiView, getString(StringResourceIds.opensans_regular_2));

		AppUtils.setRoundedButtonBackground(getActivity(), changePasswordButton, 1,
				ColorResources.transparent_bg,
				ColorResources.otp_blue_color_disable,
				ColorResources.gray,
				ColorResources.gray,
				10);
		changePasswordButton.setTextColor(getResources().getColor(ColorResources.gray));
		AppUtils.setViewTypeface(getActivity(), changePasswordButton, getString(StringResourceIds.opensans_regular_2));
	}

	/**
	 * Renders the settings icon as styled black text with a background whose only non-transparent
	 * colour resource is the pressed one.
	 */
	private void styleSettingIcon() {
		AppUtils.applyTextStyle(getActivity(), settingIconView, "â", Color.BLACK, 0, -1.0F);
		AppUtils.setButtonBackground(getActivity(), settingIconView,
				0,
				ColorResources.transparent_bg,
				ColorResources.setting_button_pressed,
				ColorResources.transparent_bg,
				ColorResources.transparent_bg);
	}

	/**
	 * Must run after rootView is inflated; populateUserInfo, applyStyles and setListeners all read
	 * these fields.
	 */
	private void bindViews() {
		userIdView = (TextView) rootView.findViewById(ViewIds.txtUserID);
		emailView = (TextView) rootView.findViewById(ViewIds.txtEmailID);
		mobileView = (TextView) rootView.findViewById(ViewIds.txtMobileNo);
		phoneView = (TextView) rootView.findViewById(ViewIds.txtPhoneNo);
		productNoView = (TextView) rootView.findViewById(ViewIds.txtProductNo);
		admissionDateView = (TextView) rootView.findViewById(ViewIds.txtDateofAdm);
		joiningCenterView = (TextView) rootView.findViewById(ViewIds.txtJoiningCenter);
		batchIdView = (TextView) rootView.findViewById(ViewIds.txtBatchID);
		tabletImeiView = (TextView) rootView.findViewById(ViewIds.txtTabletIEMINo);
		changePasswordButton = (Button) rootView.findViewById(ViewIds.btnChangePassword);
		titleView = (TextView) rootView.findViewById(ViewIds.title);
		userIdLabel = (TextView) rootView.findViewById(ViewIds.txtUserID1);
		emailLabel = (TextView) rootView.findViewById(ViewIds.txtEmailID1);
		mobileLabel = (TextView) rootView.findViewById(ViewIds.txtMobileNo1);
		phoneLabel = (TextView) rootView.findViewById(ViewIds.txtPhoneNo1);
		productNoLabel = (TextView) rootView.findViewById(ViewIds.txtProductNo1);
		admissionDateLabel = (TextView) rootView.findViewById(ViewIds.txtDateofAdm1);
		joiningCenterLabel = (TextView) rootView.findViewById(ViewIds.txtJoiningCenter1);
		batchIdLabel = (TextView) rootView.findViewById(ViewIds.txtBatchID1);
		deviceDetailsView = (TextView) rootView.findViewById(ViewIds.txtDeviceDetails);
		tabletImeiLabel = (TextView) rootView.findViewById(ViewIds.txtTabletIEMINo1);

		// These containers wrap whole rows so that populateUserInfo can hide a row, caption
		// included, when its value is empty.
		emailContainer = (LinearLayout)  rootView.findViewById(ViewIds.user_profile_email_container);
		mobileContainer = (LinearLayout)  rootView.findViewById(ViewIds.user_profile_mobile_container);
		phoneContainer = (LinearLayout)  rootView.findViewById(ViewIds.user_profile_phone_container);
		picodeContainer = (LinearLayout)  rootView.findViewById(ViewIds.userspicode_container);

		settingIconView = (TextView) rootView.findViewById(ViewIds.txtSettingIcon);
	}

	private void populateUserInfo() {
		// When the stored code is empty the whole row holding the user id view is hidden instead
		// of showing a blank value.
		if (!AppUtils.getUserSpiCode(getActivity()).isEmpty()) {
			userIdView.setText(AppUtils.getUserSpiCode(getActivity()));
		} else {
			picodeContainer.setVisibility(View.GONE);
		}
		String tabletID = AppUtils.getDeviceImei(getActivity());

		tabletImeiView.setText(tabletID);
		String batchName = AppUtils.getBatchName(getActivity());
		String centerName = AppUtils.getCenterName(getActivity());
		batchIdView.setText(batchName);
		joiningCenterView.setText(centerName);
		// The admission date is stored as text in the server format; an empty value leaves the
		// date view untouched.
		String admissionDate = PreferenceUtils.getString2("pref_uservo_doa", "", getActivity());
		String date ="";
		if(!TextUtils.isEmpty(admissionDate))
		{
			Calendar cal = Calendar.getInstance();
			try {
				// serverDateFormat sets no time zone, so the text is read in the device's default
				// zone; setTime and getTime just carry the result to the display format.
				cal.setTime(serverDateFormat.parse(admissionDate));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date eoa= cal.getTime();
			date = displayDateFormat.format(eoa);
			admissionDateView.setText(date + "");

		}

		String prodname = AppUtils.getProductName(getActivity());
		// Underscores in the product name become spaces for display, e.g. a stored A_B is shown as
		// A B; an empty name leaves the view untouched.
		if(!prodname.isEmpty()) {
			prodname = AppUtils.getProductName(getActivity()).replace("_", " ");
			productNoView.setText(prodname);
		}

		// The three contact values decide which rows appear: each empty one hides its container,
		// and each non-empty one is read again from preferences and shown.
		String mobileNo=PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity());
		String emailid = PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity());
		String mobileNo2 = PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity());

		if(TextUtils.isEmpty(mobileNo))
			mobileContainer.setVisibility(View.GONE);
		else
			mobileView.setText(PreferenceUtils.getString2("pref_uservo_contact1", "", getActivity()));
		if(TextUtils.isEmpty(emailid))
			emailContainer.setVisibility(View.GONE);
		else
			emailView.setText(PreferenceUtils.getString2("pref_uservo_emailid", "", getActivity()));
		if(TextUtils.isEmpty(mobileNo2))
			phoneContainer.setVisibility(View.GONE);
		else
			phoneView.setText(PreferenceUtils.getString2("pref_uservo_contact2", "", getActivity()));



	}

	/**
	 * The icon uses a touch listener so onTouch can count presses, while the button goes through
	 * onClick.
	 */
	private void setListeners() {
		settingIconView.setOnTouchListener(this);
		changePasswordButton.setOnClickListener(this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Returns early when the fragment has no host or is not added, so the steps below never
		// work on a missing activity.
		if (getActivity() == null){
			return;
		}

		if (!isAdded()){
			return;
		}

		// Text is filled first, then fonts and backgrounds, then listeners, so no tap is handled
		// before the views are set up.
		populateUserInfo();
		applyStyles();
		styleSettingIcon();
		setListeners();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onClick(View view) {
		// Only the change-password button is handled; any other view passed here is ignored.
		if (view == changePasswordButton) {

			// A new dialog is built on every click; its views exist only after setContentView, so
			// every lookup below must follow that call.
			final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_change_password);
			// Touching outside does not close the dialog; SOFT_INPUT_ADJUST_RESIZE lets the window
			// shrink so the keyboard does not cover the fields.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			dialog.show();

			final EditText mEditTextOldPassword = (EditText) dialog
					.findViewById(ViewIds.edtOldPassword);
			final EditText mEditTextNewPassword = (EditText) dialog
					.findViewById(ViewIds.edtNewPassword);
			final EditText mEditTextConfirmPassword = (EditText) dialog
					.findViewById(ViewIds.edtConfirmPassword);

			// Copy and paste are turned off on all three password fields.
			AppUtils.disableCopyPaste(mEditTextConfirmPassword, getActivity());
			AppUtils.disableCopyPaste(mEditTextNewPassword, getActivity());
			AppUtils.disableCopyPaste(mEditTextOldPassword, getActivity());

			AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.txtChangePS), getString(StringResourceIds.opensans_bold_3));
			AppUtils.setViewTypeface(getActivity(), mEditTextOldPassword, getString(StringResourceIds.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), mEditTextNewPassword,  getString(StringResourceIds.opensans_regular_2));
			AppUtils.setViewTypeface(getActivity(), mEditTextConfirmPassword, getString(StringResourceIds.opensans_regular_2));

			AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.txtChangePS), getString(StringResourceIds.opensans_bold_3));
			AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.btnCancel),  getString(StringResourceIds.opensans_bold_3));
			AppUtils.setViewTypeface(getActivity(), dialog.findViewById(ViewIds.btnChange),  getString(StringResourceIds.opensans_bold_3));

			AppUtils.setButtonBackground(getActivity(), dialog.findViewById(ViewIds.btnChange),
					0,
					ColorResources.register_button_primary,
					ColorResources.register_button_pressed,
					ColorResources.transparent_bg,
					ColorResources.transparent_bg);

			AppUtils.setButtonBackground(getActivity(), dialog.findViewById(ViewIds.btnCancel),
					0,
					ColorResources.transparent_bg,
					ColorResources.cancel_button_pressed,
					ColorResources.transparent_bg,
					ColorResources.transparent_bg);

			// Cancel closes the dialog without sending any request.
			dialog.findViewById(ViewIds.btnCancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			dialog.findViewById(ViewIds.btnChange).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {


							// All three values are trimmed, so leading and trailing blanks never
							// reach the checks or the request, and a field holding only spaces
							// counts as empty.
							final String newPassword = mEditTextNewPassword
									.getText().toString().trim();
							final String oldPassword = mEditTextOldPassword
									.getText().toString().trim();
							String confirmPassword = mEditTextConfirmPassword
									.getText().toString().trim();

							String regEx = "\\s";

							newPassword.replace(regEx, "");

							// Checks in order: any empty field shows the mandatory-field toast,
							// otherwise a mismatch between new and confirmation shows the mismatch
							// toast, and only when both pass is the request sent.
							if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(confirmPassword)) {

								if (newPassword.equals(confirmPassword)) {

									// The dialog closes before the request so the progress dialog
									// alone covers the wait; on a mismatch it stays open for
									// another try.
									dialog.dismiss();

									AppUtils.showProgressDialog(getResources()
											.getString(StringResourceIds.al_please_wait), getActivity());


									// Both callbacks show a toast and then finish the host
									// activity, so the profile screen closes whatever the outcome.
									// onRequestFailed falls back to the generic error text when the
									// item or its title is missing or empty.
									ServiceController.getInstance(getActivity()).getService().changePassword(oldPassword, newPassword, ApiEndpoint.USER_CHANGE_PASSWORD, new RequestObserver() {
										@Override
										public void onRequestFailed(RequestItem requestItem) {
											AppUtils.dismissProgressDialog();
											if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals(""))
												AppUtils.showToast(getActivity(), requestItem.getTitle(), 0, Gravity.CENTER);
											else
												AppUtils.showToast(getActivity(), getResources().getString(StringResourceIds.generic_error), 0, Gravity.CENTER);
											getActivity().finish();
										}

										@Override
										public void onRequestSucceeded(RequestItem requestItem) {
											AppUtils.dismissProgressDialog();
											AppUtils.showToast(getActivity(), requestItem.getTitle(), 0, Gravity.CENTER);
											getActivity().finish();
										}
									});

								} else {
									AppUtils.showToast(
											getActivity(),
											getResources()
													.getString(
															StringResourceIds.alert_password_mismatch_filed),
											0, Gravity.CENTER);
								}
							} else {
								AppUtils.showToast(
										getActivity(),
										getResources()
												.getString(
														StringResourceIds.alert_mandatory_filed),
										0, Gravity.CENTER);
							}
						}
					});
		}
	}

	/**
	 * Only inflates and binds; filling, styling and listeners wait for onActivityCreated, which
	 * runs after this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

		bindViews();

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	// Counts taps on the settings icon that follow each other within three seconds
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is counted; every other action returns false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long curTime = System.currentTimeMillis();

			if (mStartMills == 0) {
				mStartMills = curTime;
				mCount = 1;
			} else {
				// The gap is measured from the first tap of the run, not the previous tap: with
				// taps at 0, 1000 and 2500 ms the count reaches 3, while a tap at 3500 ms resets
				// it to 1 and starts a new run.
				if (curTime - mStartMills > 3000) {
					mStartMills = curTime;
					mCount = 1;
				} else {
					mCount++;
				}
			}

			// Returning true on ACTION_DOWN consumes it, so the later events of the same gesture
			// are also delivered here, where they return false.
			return true;
		}

		return false;
	}
}
