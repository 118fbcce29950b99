/*
 * Runs a short customer survey on a ViewFlipper and sends the answers. Taps on option buttons, and
 * text typed in the "other" fields, add EncuestaClass entries to the shared list aEnc, each tagged
 * with a question id "1" to "4". The static int next acts as the state of mBtSendSur: 0 leaves for
 * QuoteFragment, 1 flips to the next page, 2 only warns, and 3 sends every collected entry through
 * SurvayAnswer. Before anything else, a yes/no dialog either asks the API for a new survey id or
 * leaves. The static SurveyID stores that id and shows it on screen.
 */
package com.ht507.rodelagventas.fragments.encuesta;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.ht507.rodelagventas.R;
import com.ht507.rodelagventas.api.ApiCallsGeneral;
import com.ht507.rodelagventas.classes.EncuestaClass;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Most state is static, so the static methods SurveyID and SurvayAnswer can reach the views, list
 * and counters set up by the latest onCreateView; opening the fragment again overwrites them all.
 */
public class EncuestaFragment extends Fragment {

    private EncuestaViewModel shareViewModel;
    static View view;
    static FragmentManager fragmentManager;
    View tv, radio, promo, medio;
    ViewFlipper viewFlipper;
    Animation in, out;
    Button mBtSendSur;
    /**
     * These are filled from preferences in onCreateView, except sPortSurvey, which is set to a
     * fixed value there.
     */
    static String sSucursal, sIPAddress, sPort, sPortSurvey, vendedor, vendedorNombre, empleado;
    static ApiCallsGeneral apiCallsGeneral;
    /**
     * Entries are kept in tap order and are never removed here, so each accepted tap or typed
     * answer adds exactly one entry to be sent.
     */
    static ArrayList<EncuestaClass> aEnc;
    static TextView mTvSurveyID;
    static String surveyID;
    /**
     * quest1 to quest3 hold the length of the text typed for questions 1, 2 and 3, so any value
     * above 0 means a typed answer still has to be added when the button is pressed.
     */
    static int next, quest1, quest2, quest3;
    Dialog dialog;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shareViewModel = ViewModelProviders.of(this).get(EncuestaViewModel.class);
        view = inflater.inflate(R.layout.fragment_encuesta, container, false);
        // Connection settings and the seller data are read from this private preferences file
        // below.
        sharedPreferences = getActivity().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE);
        mTvSurveyID = view.findViewById(R.id.tvSurveyID);
        apiCallsGeneral = new ApiCallsGeneral();
        fragmentManager = getFragmentManager();
        dialog = new Dialog(getActivity());
        // Being static, these would otherwise keep the answers and state of a previous survey, so
        // they are cleared on every view creation.
        aEnc = new ArrayList<>();
        surveyID = "";
        next = 0;
        quest1 = 0;
        quest2 = 0;
        quest3 = 0;
        mTvSurveyID.setText("");
        tv = view.findViewById(R.id.rlTv);
        radio = view.findViewById(R.id.rlRadio);
        promo = view.findViewById(R.id.rlPromo);
        medio = view.findViewById(R.id.rlMedio);
        viewFlipper = view.findViewById(R.id.vSwitch);
        in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        mBtSendSur = view.findViewById(R.id.BtSendSur);

        try {
            sSucursal = sharedPreferences.getString("sucursal", "");
            sIPAddress = sharedPreferences.getString("ipaddr", "");
            sPort = sharedPreferences.getString("port", "");
            vendedor = sharedPreferences.getString("vendedor", "");
            vendedorNombre = sharedPreferences.getString("vendedorNombre", "");
            empleado = sharedPreferences.getString("empleado", "");
            // The survey calls use this port, while sPort from preferences is read but not passed
            // to them.
            sPortSurvey = "3006";

            // Blanks the stored quote, customer and type keys, so whatever is opened after the
            // survey starts without them.
            sharedPreferences.edit().putString("idQuote", "").apply();
            sharedPreferences.edit().putString("idCustomer", "").apply();
            sharedPreferences.edit().putString("type", "").apply();
        } catch (Exception e) {

        }

        Button mBtCanal2 = tv.findViewById(R.id.btCanal2);
        Button mBtCanal4 = tv.findViewById(R.id.btCanal4);
        Button mBtCanal13 = tv.findViewById(R.id.btCanal13);
        Button mBtCanal21 = tv.findViewById(R.id.btCanal21);
        Button mBtCanalCable = tv.findViewById(R.id.btCanalCable);
        Button mBtCanalOtro = tv.findViewById(R.id.btCanalOtro);
        EditText mEtCanalOtro = tv.findViewById(R.id.etCanalOtro);

        // Any non-empty text counts as an answer to question 1; the text itself is read only when
        // advancing. Clearing the field resets quest1, and next too when no button answer exists.
        TextWatcher twTV = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String sChar = String.valueOf(charSequence);

                if (sChar.length() > 0) {
                    mBtSendSur.setText("Siguiente");
                    next = 1;
                    // Only the length is kept, so typing "abc" sets quest1 to 3, and the text
                    // itself is read later from mEtCanalOtro.
                    quest1 = sChar.length();
                } else if (quest1 > 0) {
                    quest1 = 0;
                    if (aEnc.isEmpty()) {
                        mBtSendSur.setText("Cancelar");
                        next = 0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEtCanalOtro.addTextChangedListener(twTV);
        // Each channel button turns blue and stops being clickable, so it can add its label only
        // once. Several different channel buttons can each add their own entry under question "1".
        mBtCanal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanal2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtCanal2.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtCanal2.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));

                Log.e("PRESSED", "CANAL 2");
            }
        });
        mBtCanal4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanal4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtCanal4.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtCanal4.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));
            }
        });
        mBtCanal13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanal13.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtCanal13.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtCanal13.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));
            }
        });
        mBtCanal21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanal21.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtCanal21.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtCanal21.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));
            }
        });
        mBtCanalCable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanalCable.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtCanalCable.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtCanalCable.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));
            }
        });
        // This button adds no entry itself; it only enables and focuses the text field, whose
        // watcher then arms next.
        mBtCanalOtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtCanalOtro.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mEtCanalOtro.setEnabled(true);
                mEtCanalOtro.requestFocus();
            }
        });
        Button mBtNoRadio = radio.findViewById(R.id.btNoRadio);
        EditText mEtRadio = radio.findViewById(R.id.etRadio);

        // Only non-empty text is acted on; emptying this field leaves quest2 and next as they
        // were.
        TextWatcher tWRadio = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String sChar = String.valueOf(charSequence);

                if (sChar.length() > 0) {
                    mBtSendSur.setText("Siguiente");
                    next = 1;
                    quest2 = sChar.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEtRadio.addTextChangedListener(tWRadio);
        // The fixed option for question "2" is the button's own label, recorded like the channel
        // buttons.
        mBtNoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtNoRadio.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtNoRadio.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=1;
                String resp = mBtNoRadio.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "2", resp));
            }
        });
        Button mBtPTv = promo.findViewById(R.id.btPTv);
        Button mBtPRadio = promo.findViewById(R.id.btPRadio);
        Button mBtPWeb = promo.findViewById(R.id.btPWeb);
        Button mBtPInsta = promo.findViewById(R.id.btPInsta);
        Button mBtPFace = promo.findViewById(R.id.btPFace);
        Button mBtPTwit = promo.findViewById(R.id.btPTwit);
        Button mBtPOtros = promo.findViewById(R.id.btPOtros);
        EditText mEtPromoOtros = promo.findViewById(R.id.etPromoOtros);
        // The field stays disabled until mBtPOtros is tapped, so its watcher cannot fire before
        // that.
        mEtPromoOtros.setEnabled(false);
        TextWatcher tWPromo = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String sChar = String.valueOf(charSequence);

                // Typing here sets next to 3 directly, so the following press sends the survey and
                // adds this text as a question "3" answer.
                if (sChar.length() > 0) {
                    mBtSendSur.setText("Enviar encuesta");
                    next = 3;
                    quest3 = sChar.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEtPromoOtros.addTextChangedListener(tWPromo);
        // Each promotion button records its label under question "3" and sets next to 3, so one
        // more press of mBtSendSur sends everything.
        mBtPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPTv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPTv.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPTv.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPRadio.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPRadio.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPRadio.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPWeb.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPWeb.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPWeb.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPInsta.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPInsta.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPInsta.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPFace.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPFace.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPFace.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPTwit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPTwit.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtPTwit.setClickable(false);
                mBtSendSur.setText("Enviar encuesta");
                next=3;
                String resp = mBtPTwit.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
            }
        });
        mBtPOtros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtPOtros.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mEtPromoOtros.setEnabled(true);
                mEtPromoOtros.requestFocus();
            }
        });
        Button mBtDigital = medio.findViewById(R.id.btDigital);
        Button mBtImpreso = medio.findViewById(R.id.btImpreso);
        // These add under question "4" and set next to 3, so the next press of mBtSendSur sends
        // the survey even though its label reads "Siguiente".
        mBtDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtDigital.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtDigital.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=3;
                String resp = mBtDigital.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "4", resp));
            }
        });
        mBtImpreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtImpreso.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.my_bt_bg_blue));
                mBtImpreso.setClickable(false);
                mBtSendSur.setText("Siguiente");
                next=3;
                String resp = mBtImpreso.getText().toString();
                aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "4", resp));
            }
        });
        // Starts as "Cancelar" to match next being 0, so pressing it before any answer leaves the
        // survey.
        mBtSendSur.setText("Cancelar");
        mBtSendSur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no answer yet, nothing is sent and the view goes back to QuoteFragment.
                if (next == 0) {
                    Fragment fragment = new QuoteFragment();
                    fragmentManager.beginTransaction()
                            .replace(R.id.nav_host_fragment, fragment).commit();
                } else {
                    // Example: after tapping Canal 2 and typing "abc" in the other-channel field,
                    // aEnc already holds the Canal 2 entry and quest1 is 3; this press flips the
                    // page, adds "abc" as a second question "1" entry, clears quest1 and sets next
                    // to 2.
                    if (next == 1) {
                        viewFlipper.setInAnimation(in);
                        viewFlipper.setOutAnimation(out);
                        viewFlipper.showNext();
                        mBtSendSur.setText("Escoja una opción");
                        // At most one typed answer is added per press, checking question 1 before
                        // question 2.
                        if (quest1 > 0) {
                            String resp = mEtCanalOtro.getText().toString();
                            aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "1", resp));
                            quest1 = 0;
                        } else if (quest2 > 0) {
                            String resp = mEtRadio.getText().toString();
                            aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "2", resp));
                            quest2 = 0;
                        }
                        next = 2;
                    } else {
                        // The page has flipped, but no option on it has been chosen yet, so the
                        // press only shows a warning.
                        if (next == 2) {
                            Toast.makeText(getActivity(), "Debe escojer una opción", Toast.LENGTH_SHORT).show();
                        } else {
                            if (next == 3) {
                                // The typed promotion text is added last, after all button
                                // answers, and then the whole list is sent.
                                try {
                                    if (quest3 > 0) {
                                        String resp = mEtPromoOtros.getText().toString();
                                        aEnc.add(new EncuestaClass(sSucursal, vendedorNombre, "3", resp));
                                        quest3 = 0;
                                    }

                                    // The id is the one SurveyID last stored, and all entries are
                                    // sent with it.
                                    SurvayAnswer(aEnc, surveyID, sIPAddress, sPortSurvey, getActivity());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        });
        // Asks before starting. The counters and next are also reset when SurveyID is called.
        IniciarNuevaEncuesta();
        return view;
    }

    /**
     * Builds the yes/no dialog from the shared Dialog created in onCreateView; the survey buttons
     * are already wired when it appears.
     */
    private void IniciarNuevaEncuesta() {
        dialog.setContentView(R.layout.quest);
        TextView mTvQuest = dialog.findViewById(R.id.tvQuest);
        Button mBtYes = dialog.findViewById(R.id.btAdd);
        Button mBtNo = dialog.findViewById(R.id.btCancel);
        mTvQuest.setText("¿Desea iniciar una nueva encuesta?");
        mBtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining leaves for QuoteFragment without requesting an id.
                Fragment fragment = new QuoteFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.nav_host_fragment, fragment).commit();
                dialog.dismiss();
            }
        });
        mBtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting asks the API for a survey id for this store and seller; the dialog is
                // dismissed right after the call returns.
                apiCallsGeneral.getSurveyID(sSucursal, vendedorNombre, sIPAddress, sPortSurvey, getActivity());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the id used when sending and shows it in mTvSurveyID. It does not clear aEnc or
     * restore button colors or the button label.
     */
    public static void SurveyID(String nSurveyID) {
        surveyID = nSurveyID;
        mTvSurveyID.setText(nSurveyID);
        next = 0;
        quest1 = 0;
        quest2 = 0;
        quest3 = 0;
    }

    /**
     * Makes one setSimpleSurvey call per entry, in list order, all tagged with the same survey id.
     * For example, three entries give three calls, logged as Trigger:1 to Trigger:3. Then
     * getSurveyPerRep is called for the seller, a thank-you toast is shown, and the view returns
     * to QuoteFragment right after these calls.
     */
    private static void SurvayAnswer(ArrayList<EncuestaClass> aEnci, String surveyID, String sSever, String sPort, Context context) throws UnsupportedEncodingException {
        for (int i = 0; i < aEnci.size(); i++) {
            String store = aEnci.get(i).getTienda();
            String salesRep = aEnci.get(i).getVendedor();
            String quesID = aEnci.get(i).getPreguntaID();
            String answer = aEnci.get(i).getRespuesta();

            // The log tag counts from 1, so it matches the entry's position to the user.
            Log.e("Trigger:" + (i + 1), answer);

            apiCallsGeneral.setSimpleSurvey(surveyID, store, salesRep, quesID, answer, sSever, sPort, context);
        }

        // This call reads the static seller, address and survey port fields instead of the sSever
        // and sPort parameters.
        apiCallsGeneral.getSurveyPerRep(vendedorNombre, context, sIPAddress, sPortSurvey);

        Toast.makeText(context, "Encuesta enviada, Gracias!", Toast.LENGTH_SHORT).show();
        Fragment fragment = new QuoteFragment();
        // Uses the static fragmentManager kept from the latest onCreateView, since this method is
        // static.
        fragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, fragment).commit();
    }
}
