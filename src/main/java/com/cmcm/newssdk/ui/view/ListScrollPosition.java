/*
 * Names four positions a list scroll can be in, from head to end.
 */
package com.cmcm.newssdk.ui.view;

public enum ListScrollPosition {
    HEAD, UP, DOWN, END;

}
