/*
 * Holds the color and background values for styling a PIN dialog as plain ints, each with one
 * getter and one setter. Every field starts at 0, and each setter stores whatever int it is given
 * with no checks or conversions, so a caller sets only the values it needs and the rest stay 0.
 * Because every field is a primitive int, Java serialization can write the whole object through
 * its Serializable marker.
 */
package core.reader.fttecnologias.com.pinmanagement.structs;

import java.io.Serializable;

/**
 * Representa los estilos que puedo configurar para el PinDialog
 */
public class PinDialogStyle implements Serializable {

    //DIALOG
    private int dialogBackgroundColor = 0;
    //DIVIDER
    private int dividerPrimaryColor = 0;
    /**
     * The divider takes two separate values, and setting one never changes the other.
     */
    private int dividerSecondaryColor = 0;
    //hEADER
    private int headerTextColor = 0;
    //PIN
    private int pinBackground = 0;
    /**
     * The PIN fields are kept apart from the button fields, so the PIN display is styled
     * independently of the keypad.
     */
    private int pinTextColor = 0;
    //BTNS
    private int buttonsPadBackgroundColor = 0;
    /**
     * The two pad fields and the two button fields below are four separate values, and none is
     * derived from another.
     */
    private int buttonsPadTextColor = 0;
    private int buttonsBackground = 0;
    private int buttonsTextColor = 0;


    /**
     * Getters return the stored value as is, so a field that was never set reads 0.
     */
    public int getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    public void setDialogBackgroundColor(int dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
    }

    public int getDividerPrimaryColor() {
        return dividerPrimaryColor;
    }

    public void setDividerPrimaryColor(int dividerPrimaryColor) {
        this.dividerPrimaryColor = dividerPrimaryColor;
    }

    public int getDividerSecondaryColor() {
        return dividerSecondaryColor;
    }

    public void setDividerSecondaryColor(int dividerSecondaryColor) {
        this.dividerSecondaryColor = dividerSecondaryColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public int getPinBackground() {
        return pinBackground;
    }

    public void setPinBackground(int pinBackground) {
        this.pinBackground = pinBackground;
    }

    public int getPinTextColor() {
        return pinTextColor;
    }

    public void setPinTextColor(int pinTextColor) {
        this.pinTextColor = pinTextColor;
    }

    public int getButtonsPadBackgroundColor() {
        return buttonsPadBackgroundColor;
    }

    public void setButtonsPadBackgroundColor(int buttonsPadBackgroundColor) {
        this.buttonsPadBackgroundColor = buttonsPadBackgroundColor;
    }

    public int getButtonsPadTextColor() {
        return buttonsPadTextColor;
    }

    public void setButtonsPadTextColor(int buttonsPadTextColor) {
        this.buttonsPadTextColor = buttonsPadTextColor;
    }

    public int getButtonsBackground() {
        return buttonsBackground;
    }

    public void setButtonsBackground(int buttonsBackground) {
        this.buttonsBackground = buttonsBackground;
    }

    public int getButtonsTextColor() {
        return buttonsTextColor;
    }

    public void setButtonsTextColor(int buttonsTextColor) {
        this.buttonsTextColor = buttonsTextColor;
    }
}
