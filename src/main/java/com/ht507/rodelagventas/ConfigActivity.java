/*
 * Lets an operator set the server address, port and branch (sucursal) and store them in the shared
 * preferences file that MainActivity also reads. Saved values are loaded into the fields when the
 * screen is created. The branch list comes from ApiCallsGeneral and returns through the static
 * CargarSucursales or results methods, so the spinner, its adapter and the current instance are
 * held in static fields. Toggling the invoice checkbox first requires the master password in a
 * dialog. Save validates the fields, writes them and returns to MainActivity.
 */
package com.ht507.rodelagventas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ht507.rodelagventas.api.ApiCallsGeneral;

import java.util.List;

public class ConfigActivity extends AppCompatActivity {

    /**
     * Most recently created instance; the static callbacks use it as their context because they
     * have no instance of their own.
     */
    static ConfigActivity CA;
    SharedPreferences sharedPreferences;
    static String sSucursal;
    static String sIPAddress;
    static String sPort;
    static String masterPass;
    static String appPass;
    static String lastUpdate;
    EditText mEtIPAddress;
    EditText mEtPort;
    /**
     * Static so that CargarSucursales can fill it from a static context.
     */
    static Spinner mSpSucursal;
    static ArrayAdapter mASucs;
    Button mBtSave;
    Button mBtTest;
    ApiCallsGeneral apiCallsGeneral;
    static ArrayAdapter<String> aSucs;
    static CheckBox mCbEnableInvoice;
    /**
     * Invoice flag as last confirmed by password; it is written to preferences only when Save
     * runs.
     */
    static Boolean isInvoiceEnabled;
    /**
     * Raised to true around setChecked calls made by the code, so the change listener does not
     * open the password dialog for changes the user did not make.
     */
    private boolean isCanceled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        CA = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Same preferences file name that MainActivity reads, so values saved here are the ones
        // the login screen uses.
        sharedPreferences = getSharedPreferences("com.ht507.rodelagventas", MODE_PRIVATE);
        mBtSave = (Button)findViewById(R.id.btSave);
        mBtTest = (Button)findViewById(R.id.btTest);
        mSpSucursal = (Spinner)findViewById(R.id.spSucursal);
        mEtIPAddress = (EditText)findViewById(R.id.etIPAddress);
        mEtPort = (EditText)findViewById(R.id.etPort);
        mCbEnableInvoice = findViewById(R.id.cbEnableInvoice);
        apiCallsGeneral = new ApiCallsGeneral();

        try{
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            isInvoiceEnabled = sharedPreferences.getBoolean("invoiceEnabled", false);
            // These defaults apply until MainActivity.saveMasterPass has stored values fetched
            // from the server under the same keys.
            masterPass = sharedPreferences.getString("masterPass", "MASTER_PASSWORD_PLACEHOLDER");
            appPass = sharedPreferences.getString("appPass", "APP_PASSWORD_PLACEHOLDER");
            lastUpdate = sharedPreferences.getString("lastUpdate", "No actualizado");
        }
        catch (Exception ignored){
        }

        if(!TextUtils.isEmpty(sIPAddress)){
            mEtIPAddress.setText(sIPAddress);
        }
        if(!TextUtils.isEmpty(sPort)){
            mEtPort.setText(sPort);
        }
        // With a branch already saved, the list is fetched at once from the saved server so the
        // spinner can show and preselect it; with none saved, the spinner stays empty until Test
        // is pressed.
        if(!TextUtils.isEmpty(sSucursal)){
            apiCallsGeneral.getSucursales(getApplicationContext(), sIPAddress, sPort);
        }

        // Example: invoiceEnabled saved as true raises isCanceled while setChecked(true) runs, so
        // opening the screen does not ask for a password.
        if(isInvoiceEnabled){
            isCanceled = true;
            mCbEnableInvoice.setText(R.string.disable_invoice);
            mCbEnableInvoice.setChecked(true);
            isCanceled = false;
        }
        //configurar boton de navegacion
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCbEnableInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isChecked is the new state; the password outcome either confirms it in
                // isInvoiceEnabled and relabels the box, or flips the box back.
                if (!isCanceled){
                    showPasswordDialog(new PasswordDialogListener() {
                        @Override
                        public void onPasswordEntered(boolean isPasswordCorrect) {
                            if (isPasswordCorrect) {
                                if (isChecked) {
                                    isInvoiceEnabled = true;
                                    mCbEnableInvoice.setText(R.string.disable_invoice);
                                } else {
                                    mCbEnableInvoice.setText(R.string.enable_invoice);
                                    isInvoiceEnabled = false;
                                }
                            } else {
                                // Reverting with the guard raised keeps the revert itself from
                                // opening another password dialog.
                                isCanceled = true;
                                mCbEnableInvoice.setChecked(!isChecked);
                                isCanceled = false;
                            }
                        }
                    });
                }
            }
        });

        mBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveChanges();
            }
        });

        mBtTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked before returning, so both errors can show at once. The
                // typed values, not the saved ones, are used, so a server can be tried before
                // saving.
                Boolean validado = true;
                String server = mEtIPAddress.getText().toString();
                String port = mEtPort.getText().toString();
                if(TextUtils.isEmpty(server)){
                    mEtIPAddress.setError("Obligatorio");
                    validado = false;
                }
                else
                    mEtIPAddress.setError(null);
                if(TextUtils.isEmpty(port)){
                    mEtPort.setError("Obligatorio");
                    validado = false;
                }
                else
                    mEtPort.setError(null);
                if(!validado)
                    return;
                apiCallsGeneral.getSucursales(getApplicationContext(), server, port);
            }
        });
    }


    /**
     * Writes only after validate has copied the fields and the spinner choice into the static
     * values. It then opens MainActivity and closes itself, so the login screen reads the new
     * settings in its onCreate.
     */
    private void SaveChanges(){
        if(!validate()){
            return;
        }
        try{
            sharedPreferences.edit().putString("sucursal", sSucursal).putString("ipaddr", sIPAddress)
                    .putString("port", sPort).putBoolean("invoiceEnabled", isInvoiceEnabled).apply();
        }
        catch (Exception ignored){
        }
        Toast.makeText(getApplicationContext(), "Los cambios fueron salvados", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * As a side effect, copies the current inputs into sIPAddress, sPort and sSucursal, which
     * SaveChanges then writes. A branch counts as chosen only when the spinner has a selected
     * item, which needs a loaded list. Each failing field is marked, and all of them are checked
     * before the result is returned.
     */
    private boolean validate(){
        boolean valid = true;

        sIPAddress = mEtIPAddress.getText().toString();
        sPort = mEtPort.getText().toString();

        if(mSpSucursal != null && mSpSucursal.getSelectedItem() != null) {
            sSucursal = (String) mSpSucursal.getSelectedItem();
            mSpSucursal.setBackgroundResource(R.drawable.spinner_background);
        }else{
            mSpSucursal.setBackgroundResource(R.drawable.spinner_error);
            valid = false;
        }
        if(TextUtils.isEmpty(sIPAddress)){
            mEtIPAddress.setError("Obligatorio");
            valid = false;
        }
        else
            mEtIPAddress.setError(null);
        if(TextUtils.isEmpty(sPort)){
            mEtPort.setError("Obligatorio");
            valid = false;
        }
        else
            mEtPort.setError(null);

        return valid;
    }
    /**
     * Replaces the spinner items with the branches received. If a branch was saved, it is selected
     * by its index in the new list; for example, a saved "B" in ["A","B","C"] gives position 1.
     * The adapter is built on CA, so it targets the latest ConfigActivity.
     */
    public static void CargarSucursales(Context context, List<String>lstSucursales){
        Toast.makeText(context, "Se realizo la conexión con exito. Seleccione una sucursal", Toast.LENGTH_LONG).show();
        aSucs = new ArrayAdapter<String>(CA, android.R.layout.simple_spinner_item, lstSucursales);
        aSucs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpSucursal.setAdapter(aSucs);
        if(!TextUtils.isEmpty(sSucursal)){

            ArrayAdapter myAdap = (ArrayAdapter) mSpSucursal.getAdapter();
            int spinnerPosition = myAdap.getPosition(sSucursal);
            mSpSucursal.setSelection(spinnerPosition);
        }
    }
    /**
     * Called when the branch list could not be fetched; it shows the same message whatever iResult
     * holds.
     */
    public static void results(Integer iResult){
        Toast.makeText(CA, "No se pudo obtener las sucursales, verifique el servidor y el puerto", Toast.LENGTH_LONG).show();
    }

    public interface PasswordDialogListener {
        void onPasswordEntered(boolean isPasswordCorrect);
    }

    /**
     * Builds a dialog with a password field and the time the passwords were last updated, then
     * reports the outcome through listener. Back and outside touches do not close it, so one of
     * its two buttons decides the outcome.
     */
    public void showPasswordDialog(final PasswordDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Ingrese la contraseña");

        // Create a LinearLayout to hold the EditText and TextView
        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        // Create and configure the password EditText
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        parentLayout.addView(input);

        // Create and configure the TextView
        TextView textView = new TextView(this);
        String sLastUpdate = "Ultima actualización: "+lastUpdate;
        textView.setText(sLastUpdate);

        // Set layout parameters for TextView to ensure it is aligned below EditText
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The margin is in raw pixels, so its visible size varies with screen density.
        int leftMarginInPixels = 20;
        layoutParams.setMargins(leftMarginInPixels, 0, 0, 0);
        textView.setLayoutParams(layoutParams);

        parentLayout.addView(textView);
        // Set the custom layout to the dialog
        builder.setView(parentLayout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = input.getText().toString();
                // Compared with the master password loaded in onCreate, not with the app password
                // that MainActivity's config dialog checks.
                if (validatePassword(password)) {
                    listener.onPasswordEntered(true);
                    isCanceled = false;
                } else {
                    // Show an error message and revert the checkbox
                    Toast.makeText(getApplicationContext(), "Contraseña Incorrecta", Toast.LENGTH_SHORT).show();
                    listener.onPasswordEntered(false);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel undoes the toggle the user just made and restores the matching label.
                // isCanceled is raised so that the undo does not reopen the dialog.
                isCanceled = true;
                if(mCbEnableInvoice.isChecked()){
                    mCbEnableInvoice.setChecked(false);
                    mCbEnableInvoice.setText(R.string.enable_invoice);
                } else {
                    mCbEnableInvoice.setChecked(true);
                    mCbEnableInvoice.setText(R.string.disable_invoice);
                }
                isCanceled = false;
                dialog.cancel();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Exact, case-sensitive match against masterPass.
     */
    private boolean validatePassword(String enteredPassword) {
        return enteredPassword.equals(masterPass);
    }

}
