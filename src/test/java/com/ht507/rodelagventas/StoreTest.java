package com.ht507.rodelagventas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StoreServer;

/** Starts the stand-in server for each test and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTest {

    protected StoreServer server;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start("stubs/seed.json", 3000);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);
        // MainActivity asks Environment.isExternalStorageManager, which reads the first external dir
        ShadowEnvironment.addExternalDir("external");
        // A device starts the providers of the merged manifest; Robolectric does not, so Picasso's is started here
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs.edit().putString("ipaddr", "127.0.0.1").putString("port", "3000").putString("sucursal", "Los Pueblos").apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started of that class, skipping the others. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Logs jperez in and opens the menu that the login starts. */
    protected MenuActivity login() {
        prefs.edit().putString("vendedor", "jperez").putString("vendedorNombre", "Juan Perez").putString("empleado", "E001").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("nombreVendedor", "Juan Perez");
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /** Opens the drawer entry with that title. */
    protected static void menu(MenuActivity menu, String title) {
        ListView options = menu.findViewById(R.id.lvMenu);
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).equals(title)) {
                options.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list the way a finger does, with the row's own view. */
    protected static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first EditText under the view, for dialogs that build their views in code. */
    protected static android.widget.EditText editText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
