/*
 * Static helpers that build a SweetAlertDialog of one type, fill in its texts and show it at once.
 * The short error, warning and success overloads pass a fixed title to the three-argument
 * versions, and info dialogs use the title Info. Only the progress helper returns its dialog,
 * because the user cannot cancel it and the caller must dismiss it. showDeviceDialog branches on
 * whether the software is current. When it is not, the dialog offers either the system device-info
 * settings or an in-app firmware search routed through GlobalConstant.mainActivity.
 */
package normevik.com.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import normevik.com.R;

public class AlertDialogUtil {

	/**
	 * Uses the message_progress string resource as the title.
	 */
	public static SweetAlertDialog showProgressDialog(Context context){
		return showProgressDialog(context,context.getResources().getString(R.string.message_progress));
	}
	public static SweetAlertDialog showProgressDialog(Context context, String mess){
		SweetAlertDialog pDialog = new SweetAlertDialog(context,SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(mess);
        // Because the dialog is not cancellable, back presses do not close it; keep the returned
        // dialog and dismiss it when the work ends.
        pDialog.setCancelable(false);
        pDialog.show();
		return pDialog;
	}

    public static void showErrorDialog(Context context, String message){
        showErrorDialog(context, "Error", message);
    }

    public static void showWarningDialog(Context context, String message){
        showWarningDialog(context, "Warning", message);
    }

    public static void showSuccessDialog(Context context, String message){
        showSuccessDialog(context, "Success", message);
    }

    public static void showErrorDialog(Context context, String title, String message){
        SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message);
        alertDialog.show();
    }

    public static void showWarningDialog(Context context, String title, String message){
        SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message);
        alertDialog.show();
    }

    public static void showSuccessDialog(Context context, String title, String message){
        SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message);
        alertDialog.show();
    }

    public static void showInfoDialog(Context context, String message){
        SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Info")
                .setContentText(message);
        alertDialog.show();
    }

    /**
     * When theSame is true, a single plain notice is shown; when it is false, there are two
     * choices. The cancel button opens the system device-info settings screen, and the confirm
     * button starts a firmware search for this device's model.
     */
    public static void showDeviceDialog(final Context context, boolean theSame){
        if(theSame){
            SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Info")
                    .setContentText("Your software is up to date.");
            alertDialog.show();
        }
        else{
            SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("Info")
                    .setCancelText("Update your OS\nvia OTA")
                    .setConfirmText("Search for\nfirmware")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Each handler dismisses the dialog before acting, so the dialog is
                            // not left up behind the new screen or view.
                            sweetAlertDialog.dismiss();

                            Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
                            context.startActivity(intent);
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The device model is stored in GlobalConstant whether or not a main
                            // activity is registered. The search view point is pushed afterwards,
                            // and only when one is.
                            GlobalConstant.SEARCH_DEVICENAME = Build.MODEL;
                            if(GlobalConstant.mainActivity != null){
                                GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.SearchDeviceViewPoint);
                            }

                        }
                    })
                    .setContentText("Your software is not up to date.\n\nYou can either update your OS via OTA from device Settings (recommended), or use Lannorex to search for latest firmware.");
            alertDialog.show();
        }
    }
}
