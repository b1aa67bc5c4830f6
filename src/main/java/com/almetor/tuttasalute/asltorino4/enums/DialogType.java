package com.almetor.tuttasalute.asltorino4.enums;

/**
 * Enum used to indicate the set of buttons shown in the dialog.
 *
 */
public enum DialogType {YES_NO, OK_CANCEL, CONFIRM}; // use in class DialogMaker e nelle altre classi che utilizzano i Dialog dell'ALERT
