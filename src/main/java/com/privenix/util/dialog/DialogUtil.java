/*
 * Builds centred dialogs from a custom layout with one, two or three buttons, taking a Context, a
 * title, a message and the button labels. Click behaviour comes from three static listener fields,
 * which the setters fill in beforehand. Each button dismisses its own dialog, then calls the
 * matching listener, read at click time, and passes it the clicked Button. Because the listeners
 * are static, setting one changes the buttons of every later dialog and of any dialog still open,
 * so callers set or clear them before each show.
 */
package com.privenix.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenix.util.R;

public class DialogUtil {
    /**
     * Each show method replaces this builder, so it only ever holds the builder of the latest
     * dialog.
     */
    private static AlertDialog.Builder mDialogBuilder;
    private static AlertDialog alert;
    /**
     * This field is read when a button is clicked, not when the dialog is built; if it is null,
     * the click only dismisses the dialog.
     */
    private static FirstBtnOnclick firstBtnOnclick;
    private static SecondBtnOnclick secondBtnOnclick;
    private static ThirdBtnOnclick thirdBtnOnclick;

    /**
     * Passing null clears the listener, so later clicks on any positive button just close their
     * dialog.
     */
    public static void setFirstBtnOnclick(FirstBtnOnclick first) {
        firstBtnOnclick = first;
    }

    public static void setSecondBtnOnclick(SecondBtnOnclick second) {
        secondBtnOnclick = second;
    }

    public static void setThirdBtnOnclick(ThirdBtnOnclick third) {
        thirdBtnOnclick = third;
    }

    /**
     * The single button keeps the text given in the base_dialog_one_btn layout, because this
     * method takes no label for it. cancelAble governs cancelling with the back key, and
     * canceledOnTouchOutside governs taps outside the window.
     */
    public static void showOneBtnDialog(Context mContext, String title, String message, boolean cancelAble, boolean canceledOnTouchOutside) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog_one_btn, null);
        mDialogBuilder = new AlertDialog.Builder(mContext, R.style.dialog);
        mDialogBuilder.setView(view);
        // The dialog must exist before its window can be positioned, so create comes before
        // getWindow.
        // each dialog's buttons close that dialog, even after a newer one has replaced the field
        final AlertDialog alert = DialogUtil.alert = mDialogBuilder.create();
        //设置位置居中
        alert.getWindow().setGravity(Gravity.CENTER);
        //点击外部是否可取消
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // This runs after setCanceledOnTouchOutside, so cancelAble false also stops outside taps
        // from cancelling, whatever canceledOnTouchOutside says.
        alert.setCancelable(cancelAble);
        TextView dialogtitle = view.findViewById(R.id.title);
        TextView dialogmessage = view.findViewById(R.id.message);
        final Button button = view.findViewById(R.id.positiveButton);
        dialogtitle.setText(title);
        dialogmessage.setText(message);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called, so it closes even if the
                // listener throws.
                alert.dismiss();
                if (firstBtnOnclick != null) {
                    firstBtnOnclick.firstBtnOnclick(button);
                }
            }
        });
        alert.show();
    }

    /**
     * first labels the positive button, which calls the first listener; second labels the negative
     * button, which calls the second listener.
     */
    public static void showTwoBtnDialog(Context mContext, String title, String message, boolean cancelAble, boolean canceledOnTouchOutside, String first, String second) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog_two_btn, null);
        mDialogBuilder = new AlertDialog.Builder(mContext, R.style.dialog);
        mDialogBuilder.setView(view);
        final AlertDialog alert = DialogUtil.alert = mDialogBuilder.create();
        //设置位置居中
        alert.getWindow().setGravity(Gravity.CENTER);
        //点击外部是否可取消
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alert.setCancelable(cancelAble);
        TextView dialogtitle = view.findViewById(R.id.title);
        TextView dialogmessage = view.findViewById(R.id.message);
        // The view ids come from base_dialog_two_btn; if an id is missing from that layout,
        // findViewById gives null and the setText calls below fail.
        final Button button = view.findViewById(R.id.positiveButton);
        final Button button2 = view.findViewById(R.id.negativeButton);
        dialogtitle.setText(title);
        dialogmessage.setText(message);
        button.setText(first);
        button2.setText(second);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
                if (firstBtnOnclick != null) {
                    firstBtnOnclick.firstBtnOnclick(button);
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (secondBtnOnclick != null) {
                    secondBtnOnclick.secondBtnOnclick(button2);
                }

            }
        });
        alert.show();
    }


    /**
     * The three labels go to positiveButton, negativeButton and middleButton, which call the
     * first, second and third listeners in that order. Their places on screen come from the
     * base_dialog_three_btn layout, not from the order of the parameters.
     */
    public static void showThreeBtnDialog(Context mContext, String title, String message, boolean cancelAble, boolean canceledOnTouchOutside, String first, String second, String three) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog_three_btn, null);
        mDialogBuilder = new AlertDialog.Builder(mContext, R.style.dialog);
        mDialogBuilder.setView(view);
        final AlertDialog alert = DialogUtil.alert = mDialogBuilder.create();
        //设置位置居中
        alert.getWindow().setGravity(Gravity.CENTER);
        //点击外部是否可取消
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alert.setCancelable(cancelAble);
        TextView dialogtitle = view.findViewById(R.id.title);
        TextView dialogmessage = view.findViewById(R.id.message);
        final Button button = view.findViewById(R.id.positiveButton);
        final Button button2 = view.findViewById(R.id.negativeButton);
        final Button button3 = view.findViewById(R.id.middleButton);
        dialogtitle.setText(title);
        dialogmessage.setText(message);
        button.setText(first);
        button2.setText(second);
        button3.setText(three);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
                if (firstBtnOnclick != null) {
                    firstBtnOnclick.firstBtnOnclick(button);
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (secondBtnOnclick != null) {
                    secondBtnOnclick.secondBtnOnclick(button2);
                }

            }
        });
        // A missing third listener leaves the middle button as a close-only button, even when the
        // other two buttons have listeners.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (thirdBtnOnclick != null) {
                    thirdBtnOnclick.thirdBtnOnclick(button3);
                }
            }
        });
        alert.show();
    }

    /**
     * Each callback gets the Button that was clicked, so one listener object can read its label or
     * tell dialogs apart.
     */
    public interface FirstBtnOnclick {
        void firstBtnOnclick(Button button);
    }

    public interface SecondBtnOnclick {
        void secondBtnOnclick(Button button);
    }

    public interface ThirdBtnOnclick {
        void thirdBtnOnclick(Button button);
    }
}
