/*
 * Groups the callback interfaces passed between screens, dialogs and helpers. Their arguments are
 * Object, so each receiver casts to whatever type its sender actually passes.
 */
package com.belbevo.sksps.utils;

import android.content.DialogInterface;

/**
 * The callback interfaces that screens, dialogs and helpers hand to each other.
 */
public class Listeners {
    /** Buttons of the alert and confirm dialogs of AppUtil. */
    public interface DialogListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    /** Actions of a custom dialog: the dialog and its values come first in the arguments. */
    public interface CustomListener {
        void onCustomAction(Object... objects);

        void dismissDialog(Object... objects);
    }

    /** Fixes from FetchLocation, and whether updates were started (true) or stopped (false). */
    public interface LocationListener {
        void onLocationChanged(Object sender);

        void onLocationUpdatesStateChanged(Object sender);
    }

    /** A tap on a list row: the position, then what the row holds. */
    public interface ItemClickListener {
        void onItemClick(Object position, Object item);

        /**
         * Empty by default, so an implementer that ignores long presses overrides only
         * onItemClick.
         */
        default void onItemLongClick(Object position, Object item) {
        }
    }

    /** Results of background work: badge counts, a picked date and other common outcomes. */
    public interface CommonListener {
        /**
         * Every CommonListener method has an empty default, so an implementer overrides only the
         * outcomes it expects, and any other outcome is silently dropped.
         */
        default void onBadgeCountResult(Object type, Object count) {
        }

        default void onCommonResult(Object result) {
        }

        default void onEvent(Object source, Object value) {
        }

        default void onSuccess(Object result) {
        }

        default void onSuccess(Object result, Object title) {
        }

        default void onFailure(Object error) {
        }

        default void onError(Object error) {
        }

        default void onAction(Object result, Object extra) {
        }

        default void onItemAction(Object position, Object action) {
        }

        default void onTaskResult(Object result) {
        }
    }

    /** An approve or reject on an appointment row: the visitor, the action and the remark. */
    public interface ItemClickListenerAppointment {
        void handleAppointmentAction(Object visitor, Object status, Object remark);
    }

    /** The choice made in the attach dialog (AppUtil.showMediaOptionsDialog). */
    public interface UploadFilesOrMediaListener {
        void onCameraSelected(DialogInterface dialog);

        void onGallerySelected(DialogInterface dialog);

        void onFileSelected(DialogInterface dialog);

        /**
         * Lets the caller tell a dismissal without a choice apart from the three choices.
         */
        void onDialogDismissed(DialogInterface dialog);
    }
}
