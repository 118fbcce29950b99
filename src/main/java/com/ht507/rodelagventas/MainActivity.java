/*
 * Login screen that loads the saved server, port, branch and last user from shared preferences and
 * shows them, with the server address partly masked. It sends the typed credentials to
 * ApiCallsUsers.validate. Results come back through the static Errores and UsuarioValido methods,
 * which is why the views and preferences are static and MA holds the current instance; a
 * successful login stores the seller data and opens MenuActivity. At startup it also asks
 * ApiCallsGeneral for the master and app passwords, which saveMasterPass stores, and it requests
 * storage, camera and install permissions. The gear icon opens ConfigActivity only after the app
 * password is entered.
 */
package com.ht507.rodelagventas;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ht507.rodelagventas.api.ApiCallsGeneral;
import com.ht507.rodelagventas.api.ApiCallsUsers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Current instance, passed to ApiCallsUsers and ApiCallsGeneral as their context.
     */
    static MainActivity MA;

    private static final int REQUEST_WRITE_PERMISSION = 786;

    /**
     * Static so the static callbacks can write preferences; it is set in onCreate, so those
     * callbacks must run after onCreate.
     */
    static SharedPreferences sharedPreferences;
    TextView mTvSucursal;
    TextView mTvRelease;
    TextView mTvIPAddr;
    TextView mTvDeviceID;

    String sSucursal;
    String sVendedor;
    String sIPAddress;
    String sPort;
    static ProgressBar mProgBar;
    static EditText mEtUser;
    static EditText mEtPassword;
    static Button mBtLogin;
    static Button mBtKeySwitch;
    Switch mSwPass;

    ImageView mIvConfig;
    ImageView mIvClear;

    ApiCallsUsers apiCallsUsers;
    ApiCallsGeneral apiCallsGeneral;
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Requested together by verifyPermissions whenever any one of them is missing.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            android.Manifest.permission.REQUEST_INSTALL_PACKAGES
    };
    Dialog dialog;
    /**
     * Passwords and the time they were last updated; loaded from preferences, then replaced by
     * saveMasterPass when the server returns new values.
     */
    static String masterPass;
    static String appPass;
    static String lastUpdate;
    ActivityResultLauncher<Intent> activityResultLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MA = this;
        sharedPreferences = getSharedPreferences("com.ht507.rodelagventas", MODE_PRIVATE);
        // Receives the result of the all-files-access settings screen; on Android 11 and later it
        // shows a confirmation message only when that access is now granted.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        if (Environment.isExternalStorageManager()){
                            Toast.makeText(getApplicationContext(), "Permissions Granted", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        mEtUser = (EditText)findViewById(R.id.etUser);
        mEtPassword = (EditText)findViewById(R.id.etPassword);
        mTvSucursal = (TextView)findViewById(R.id.tvSucursal);
        mTvRelease = (TextView)findViewById(R.id.tvRelease);
        mTvIPAddr = (TextView)findViewById(R.id.tvIPAddr);
        mTvDeviceID = (TextView)findViewById(R.id.tvDeviceID);
        mProgBar = (ProgressBar)findViewById(R.id.progBar);
        mIvClear = (ImageView)findViewById(R.id.ivClear);
        mSwPass = (Switch)findViewById(R.id.swPass);
        apiCallsUsers = new ApiCallsUsers();
        apiCallsGeneral = new ApiCallsGeneral();
        mProgBar.bringToFront();
        mProgBar.setVisibility(View.INVISIBLE);

        try{
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            sVendedor = sharedPreferences.getString("vendedor", "");
            masterPass = sharedPreferences.getString("masterPass", "MASTER_PASSWORD_PLACEHOLDER");
            appPass = sharedPreferences.getString("appPass", "APP_PASSWORD_PLACEHOLDER");
            lastUpdate = sharedPreferences.getString("lastUpdate", "No actualizado");
            // Fills in the last user who logged in successfully, so only the password needs
            // typing.
            if(!TextUtils.isEmpty(sVendedor)){
                mEtUser.setText(sVendedor);
                mEtPassword.requestFocus();
            }
        }
        catch (Exception ignored){
        }
        // With no saved server, a fixed default address and port 3000 are used for this session
        // only; they are not written back to preferences.
        if(TextUtils.isEmpty(sIPAddress)){
            sIPAddress = "203.0.113.69";
            sPort = "3000";
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setTitle("Tienda Demo - "+pInfo.versionName);
            mTvSucursal.setText("Sucursal: "+sSucursal);
            Log.e("Version", pInfo.versionName);
            mTvRelease.setText("Version: "+pInfo.versionName);
            String maskedIP = "";
            if(sIPAddress.contains(".")){
                String[] val = sIPAddress.split("\\.");
                if(val.length >= 4) maskedIP = "xxx.xxx."+val[2]+"."+val[3];
            }
            mTvIPAddr.setText("Server: "+maskedIP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIvConfig = (ImageView) findViewById(R.id.ivGear);
        mBtLogin = (Button) findViewById(R.id.btLogIn);
        mBtKeySwitch = (Button)findViewById(R.id.btkeySwitch);
        // Plain text input with a masking transformation, so the key switch can change keyboards
        // while the characters stay hidden.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mBtKeySwitch.setText("123");
        dialog = new Dialog(this);
        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeat submits while a request runs; it is enabled again here
                // on empty input, or by Errores and UsuarioValido.
                mBtLogin.setEnabled(false);
                String usuario = mEtUser.getText().toString();
                String password = mEtPassword.getText().toString();
                if(TextUtils.isEmpty(usuario) || TextUtils.isEmpty(password)){
                    Toast.makeText(getApplicationContext(), "Debe ingresar el usuario y contraseña", Toast.LENGTH_SHORT).show();
                    mEtUser.setError("Obligatorio");
                    mEtPassword.setError("Obligatorio");
                    mBtLogin.setEnabled(true);
                }
                else {
                    mEtUser.setError(null);
                    mEtPassword.setError(null);
                    // Hides the password again before sending and resets the show switch to match.
                    mSwPass.setText("Mostrar contraseña");
                    mSwPass.setChecked(false);
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mProgBar.setVisibility(View.VISIBLE);
                    apiCallsUsers.validate(usuario, password, MA, sIPAddress, sPort);
                }

            }
        });

        mBtKeySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label names the keyboard the next press gives: "123" switches to numeric
                // input, and "ABC" switches back to text.
                if(mBtKeySwitch.getText().toString().equals("123")){
                    mEtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mBtKeySwitch.setText("ABC");

                }
                else{
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    mBtKeySwitch.setText("123");
                }
            }
        });
        mIvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config();
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPassword.setText("");
            }
        });
        mSwPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    mSwPass.setText("Ocultar contraseña");
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation resets the cursor, so it is moved back to the
                    // end of the text.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                }
                else{
                    mSwPass.setText("Mostrar contraseña");
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                }
            }
        });
        // Fetched on every start so that the passwords checked by both config dialogs follow the
        // server; until a fetch succeeds, the values loaded from preferences stay in use.
        apiCallsGeneral.getMasterPass(MA, sIPAddress, sPort);

        verifyPermissions(this);
        checkforUnknowAppPermission(this);

    }
    /**
     * Reuses the single dialog created in onCreate, setting its content and listeners again each
     * time it opens. Only an exact match with appPass opens ConfigActivity; a wrong entry clears
     * the field and keeps the dialog open.
     */
    private void config(){
        dialog.setContentView(R.layout.password);
        dialog.setCancelable(false);
        dialog.setTitle("Introducir Contraseña");

        Button mBtOK = (Button) dialog.findViewById(R.id.btPOk);
        Button mBtCancel = (Button) dialog.findViewById(R.id.btWCancel);
        EditText mEtPass = (EditText) dialog.findViewById(R.id.etPass);
        TextView mTvLastUpdate = (TextView) dialog.findViewById(R.id.tvLastUpdate);
        String sLastUpdate = "Ultima actualización: "+lastUpdate;
        mTvLastUpdate.setText(sLastUpdate);
        mBtOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strPass = mEtPass.getText().toString();
                if (strPass.equals(appPass)) {
                    Intent intent = new Intent(MainActivity.this, ConfigActivity.class);
                    startActivity(intent);

                    dialog.dismiss();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Error de contraseña", Toast.LENGTH_SHORT).show();
                    mEtPass.setText("");
                }
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mEtPass.setText("");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Makes one request for all four permissions if any one of them is not yet granted.
     */
    public static void verifyPermissions(Activity activity) {
        // Check if we have the storage, camera and install permissions
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraUse = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int reqInstallPackage = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.REQUEST_INSTALL_PACKAGES);

        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED || cameraUse != PackageManager.PERMISSION_GRANTED || reqInstallPackage != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission, so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }
    /**
     * On Android 8 and later, opens the install-unknown-apps setting for this package if installs
     * are not yet allowed. On Android 11 and later, it also opens the all-files-access setting if
     * that access is not granted. If the package-specific screen cannot be launched, the general
     * all-files-access screen is opened instead.
     */
    private void checkforUnknowAppPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            boolean isAllowed = getPackageManager().canRequestPackageInstalls();
            if (!isAllowed)
            {
                //Open settings to grant permission for "Install unknown apps".
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivityForResult(intent, 1234);
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if(!Environment.isExternalStorageManager()){
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
                    activityResultLauncher.launch(intent);
                } catch (Exception e){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    activityResultLauncher.launch(intent);
                }
            }
        }

    }
    /**
     * Called after a failed login: 0 means a wrong user or password and 1 a connection error, and
     * both re-enable the login button. Other codes only hide the progress bar.
     */
    public static void Errores(Integer iError, Context context){
        mProgBar.setVisibility(View.INVISIBLE);
        if(iError.equals(0)){
            mBtLogin.setEnabled(true);
            Toast.makeText(context, "El usuario o la contraseña son incorrectos", Toast.LENGTH_LONG).show();
        }
        else if(iError.equals(1)){
            mBtLogin.setEnabled(true);
            Toast.makeText(context, "Error de conexión, verifique", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Records the typed user for the next prefill, stores the seller's name and employee value,
     * and resets idQuote to empty. It then opens MenuActivity with the name as an extra. Each
     * preference is written by its own apply call.
     */
    public static void UsuarioValido(String nombre, String empleado, Context context){
        mProgBar.setVisibility(View.INVISIBLE);
        mBtLogin.setEnabled(true);
        try{
            String usuario = mEtUser.getText().toString();
            sharedPreferences.edit().putString("vendedor", usuario).apply();
            sharedPreferences.edit().putString("vendedorNombre", nombre).apply();
            sharedPreferences.edit().putString("empleado", empleado).apply();
            sharedPreferences.edit().putString("idQuote", "").apply();
        }
        catch(Exception ignored){
        }
        Intent intent = new Intent(context, MenuActivity.class);
        intent.putExtra("nombreVendedor", nombre);
        context.startActivity(intent);
    }
    /**
     * Does nothing when success is false, so the earlier values stay. Otherwise it updates the
     * static fields and stores both passwords with the current time, formatted on a 12-hour clock
     * with an AM/PM marker in the device locale; ConfigActivity reads these keys when it opens.
     */
    public static void saveMasterPass(String masterPass, String appPass, boolean success){
        if(success){
            MainActivity.masterPass = masterPass;
            MainActivity.appPass = appPass;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
            String currentDate = dateFormat.format(new Date());
            sharedPreferences.edit().putString("masterPass", masterPass).putString("appPass", appPass).putString("lastUpdate", currentDate).apply();
            lastUpdate = currentDate;
        }
    }
}
