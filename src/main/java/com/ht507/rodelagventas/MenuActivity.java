/*
 * Hosts the app's main screens behind a navigation drawer. The toolbar toggle opens a list of
 * screen names, and tapping a name swaps the matching fragment into nav_host_fragment and closes
 * the drawer. A name's position in aOpciones is also its index into the fragment array built by
 * mostrar, so the two orders must stay in step.
 */
package com.ht507.rodelagventas;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ht507.rodelagventas.fragments.ComissionFragment;
import com.ht507.rodelagventas.fragments.InvoiceFragment;
import com.ht507.rodelagventas.fragments.consulta.ConsultaFragment;
import com.ht507.rodelagventas.fragments.encuesta.EncuestaFragment;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;
import com.ht507.rodelagventas.fragments.recover.RecoverFragment;
import com.ht507.rodelagventas.fragments.ventas.VentasFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screen after login: a drawer with one entry per screen, which replace each other in
 * nav_host_fragment. The quoting screen comes first; invoices only while invoiceEnabled is set.
 */
public class MenuActivity extends AppCompatActivity {

    DrawerLayout mDrawer;
    /**
     * Drawer labels. Each position doubles as the fragment index in mostrar, so "Facturas",
     * appended last, lands on index 6, the InvoiceFragment.
     */
    ArrayList<String> aOpciones = new ArrayList<>(Arrays.asList("Cotizador", "Historial", "Pendientes", "Ventas", "Encuesta", "Comisiones"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu button to the drawer, and syncState draws the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.menu_abrir, R.string.menu_cerrar);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        TextView mTvVendedor = findViewById(R.id.tvMenuVendedor);
        // The seller's name comes from the launching intent's "nombreVendedor" extra; without that
        // extra the label stays blank.
        mTvVendedor.setText(getIntent().getStringExtra("nombreVendedor"));

        SharedPreferences sharedPreferences = getSharedPreferences("com.ht507.rodelagventas", MODE_PRIVATE);
        // A missing flag reads as false, so the invoices entry only appears once the flag has been
        // stored as true.
        if (sharedPreferences.getBoolean("invoiceEnabled", false)) {
            aOpciones.add("Facturas");
        }
        ListView mLvMenu = findViewById(R.id.lvMenu);
        mLvMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, aOpciones));
        mLvMenu.setOnItemClickListener((parent, view, position, id) -> {
            mostrar(position);
            mDrawer.closeDrawers();
        });
        // After a recreation such as a rotation, the fragment manager restores the fragment that
        // was showing, and showing the quote screen here would replace it.
        if (savedInstanceState == null) {
            mostrar(0);
        }
    }

    private void mostrar(int opcion) {
        // All seven fragments are built on each call, and only fragments[opcion] is shown; index 6
        // can only be reached when "Facturas" is in the list.
        Fragment[] fragments = {new QuoteFragment(), new ConsultaFragment(), new RecoverFragment(), new VentasFragment(),
                new EncuestaFragment(), new ComissionFragment(), new InvoiceFragment()};
        // The title is the drawer label of the chosen entry.
        setTitle(aOpciones.get(opcion));
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragments[opcion]).commit();
    }
}
