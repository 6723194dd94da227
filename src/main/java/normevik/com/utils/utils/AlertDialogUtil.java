/*
 * Builds and shows SweetAlert dialogs of five kinds: progress, error, warning, success and info.
 * The two-argument error, warning and success overloads pass a fixed English title to their
 * three-argument forms. Only the progress dialog is returned, so the caller can dismiss it later;
 * the others are shown and then left to the user.
 */
package normevik.com.utils.utils;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import normevik.com.R;

public class AlertDialogUtil {
	
	/**
	 * The default title comes from the message_progress string resource, not from a fixed literal
	 * as the other default titles do.
	 */
	public static SweetAlertDialog showProgressDialog(Context context) {
		return showProgressDialog(context, context.getResources().getString(R.string.message_progress));
	}
	
	/**
	 * Returns a dialog that is already showing and cannot be cancelled with the back key, so the
	 * caller must keep the reference and dismiss it.
	 */
	public static SweetAlertDialog showProgressDialog(Context context, String title) {
	    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
	    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
	    pDialog.setTitleText(title);
	    pDialog.setCancelable(false);
	    pDialog.show();

	    return pDialog;
	}
	
	/**
	 * The title "Error" is a fixed English literal and is not localized.
	 */
	public static void showErrorDialog(Context context, String message) {
		showErrorDialog(context, "Error", message);
	}
	
	public static void showWarningDialog(Context context, String message) {
		showWarningDialog(context, "Warning", message);
	}
	
	public static void showSuccessDialog(Context context, String message) {
		showSuccessDialog(context, "Success", message);
	}
	

	public static void showErrorDialog(Context context, String title, String message) {
		SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
        .setTitleText(title)
        .setContentText(message);

		alertDialog.show();
	}
	
	public static void showWarningDialog(Context context, String title, String message) {
		SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
        .setTitleText(title)
        .setContentText(message);

		alertDialog.show();
	}
	
	public static void showSuccessDialog(Context context, String title, String message) {
		SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
		 .setTitleText(title)
		 .setContentText(message);

		alertDialog.show();
	}
	
	/**
	 * No overload takes a title here, so the info dialog's title is always "Info".
	 */
	public static void showInfoDialog(Context context, String message) {
		SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
        .setTitleText("Info")
        .setContentText(message);

		alertDialog.show(); 
	}
}
