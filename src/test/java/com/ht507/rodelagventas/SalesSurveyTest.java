/*
 * Covers the branch sales summary and the survey opened from the menu drawer. The survey starts
 * with a dialog: its add button gets a survey id from the server, and its cancel button returns to
 * quoting. Each send press posts that page's answers, which the test reads back from the server's
 * surveyAnswers array. onQuotingScreen() checks which fragment the nav host holds, and both survey
 * paths end on the quoting fragment.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SalesSurveyTest extends StoreTest {

    private MenuActivity menu;

    @Before
    public void openMenu() {
        menu = login();
    }

    private boolean onQuotingScreen() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof QuoteFragment;
    }

    @Test
    public void salesOfEachSellerOfTheBranch() {
        menu(menu, "Ventas");
        ListView sales = menu.findViewById(R.id.lvVentas);
        // The adapter appears once the sales reply is bound, with one row per seller of the
        // branch.
        waitFor(() -> sales.getAdapter() != null);
        assertEquals(2, sales.getCount());
        View juan = sales.getAdapter().getView(0, null, sales);
        assertEquals("Juan Perez", ((TextView) juan.findViewById(R.id.txtNombre)).getText().toString());
        // contains keeps the check free of any prefix or formatting around 150.00.
        assertTrue(((TextView) juan.findViewById(R.id.txtHoy)).getText().toString().contains("150.00"));
        assertTrue(((TextView) juan.findViewById(R.id.txtYear)).getText().toString().contains("150.00"));
    }

    @Test
    public void surveyIsAnsweredPageByPageAndSent() {
        menu(menu, "Encuesta");
        click(dialog().findViewById(R.id.btAdd));
        // Waiting for the id the server returned means the answers below can carry it.
        waitFor(() -> "100".equals(((TextView) menu.findViewById(R.id.tvSurveyID)).getText().toString()));
        View send = menu.findViewById(R.id.BtSendSur);
        // The first two pages take one answer each and the third takes two, so three sends produce
        // four answers.
        click(menu.findViewById(R.id.btCanal2));
        click(send);
        click(menu.findViewById(R.id.btNoRadio));
        click(send);
        click(menu.findViewById(R.id.btPWeb));
        click(menu.findViewById(R.id.btDigital));
        click(send);

        waitFor(() -> server.data().has("surveyAnswers") && server.data().getAsJsonArray("surveyAnswers").size() == 4);
        // The four posts run side by side on Volley's threads, so they reach the server in any order
        List<JsonElement> answers = new ArrayList<>();
        server.data().getAsJsonArray("surveyAnswers").forEach(answers::add);
        // Sorting the question ids as strings matches numeric order only while every id has one
        // digit, as 1 to 4 do here.
        answers.sort(Comparator.comparing(a -> a.getAsJsonObject().get("preguntaid").getAsString()));
        String[] expected = {"1:Canal 2", "2:No escucha radio", "3:Web", "4:Digital"};
        for (int i = 0; i < 4; i++) {
            JsonElement answer = answers.get(i);
            assertEquals("100", answer.getAsJsonObject().get("surveyid").getAsString());
            assertEquals(expected[i], answer.getAsJsonObject().get("preguntaid").getAsString() + ":" + answer.getAsJsonObject().get("respuesta").getAsString());
        }
        // Sending the last page returns to the quoting fragment.
        assertTrue(onQuotingScreen());
    }

    @Test
    public void decliningTheSurveyReturnsToTheQuotingScreen() {
        menu(menu, "Encuesta");
        click(dialog().findViewById(R.id.btCancel));
        assertTrue(onQuotingScreen());
    }
}
