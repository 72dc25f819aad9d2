/*
 * Tests the screen that clicking the main screen's noticia view opens. Before each test it clicks
 * that view, checks which activity was asked for and builds it from the same intent, so it starts
 * as it would in the app. Each test then clicks links, logos and dialog buttons, and reads the
 * intent each click starts from the shadow's queue. Turning on checkActivities(true) makes
 * Robolectric throw ActivityNotFoundException for intents no registered activity resolves, and the
 * tests then expect a toast in place of a started activity.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import static com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades.Lanzador.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnunciofamiliaappsTest {

    /**
     * Store listing prefix; the package id follows it, so the checks below test the prefix and how
     * the id ends.
     */
    private static final String TIENDA = "market://details?id=";
    private anunciofamiliaapps anuncio;

    @Before
    public void abrirDesdeLaNoticia() throws Exception {
        MainActivity main = arrancar().get();
        pulsar(main, R.id.noticia);
        // Takes the intent the click produced; Robolectric records it but does not start the
        // activity, so it is built by hand below from the same intent, extras included.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(anunciofamiliaapps.class.getName(), intent.getComponent().getClassName());
        anuncio = Robolectric.buildActivity(anunciofamiliaapps.class, intent).setup().get();
    }

    /**
     * Removes and returns the oldest intent started since the last call, or null when there is
     * none, which the cancel check relies on.
     */
    private Intent siguiente() {
        return shadowOf(anuncio).getNextStartedActivity();
    }

    @Test
    public void los_enlaces_abren_la_politica_la_ficha_propia_y_el_correo() {
        pulsar(anuncio, R.id.verpolitica);
        Intent politica = siguiente();
        assertEquals(Intent.ACTION_VIEW, politica.getAction());
        // Only the action and the https scheme are pinned; any web address passes.
        assertEquals("https", politica.getData().getScheme());

        pulsar(anuncio, R.id.calificanos);
        assertEquals(TIENDA + anuncio.getPackageName(), siguiente().getDataString());

        pulsar(anuncio, R.id.comparte);
        // Sharing wraps the mail intent in a chooser, so the mail itself is read from the
        // chooser's EXTRA_INTENT.
        Intent selector = siguiente();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", correo.getType());
        assertEquals(anuncio.getString(R.string.app_name), correo.getStringExtra(Intent.EXTRA_SUBJECT));

        // Where nothing can take the mail or the listing, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The same two clicks now fail to resolve, and each leaves its own message as the latest
        // toast.
        pulsar(anuncio, R.id.comparte);
        assertEquals(anuncio.getString(R.string.msjnohayappcorreo), ShadowToast.getTextOfLatestToast());
        pulsar(anuncio, R.id.calificanos);
        assertEquals(anuncio.getString(R.string.msjnohaytienda), ShadowToast.getTextOfLatestToast());

        pulsar(anuncio, R.id.salida);
        assertTrue(anuncio.isFinishing());
    }

    @Test
    public void cada_logo_abre_su_dialogo_y_ver_app_abre_su_ficha() {
        // Three arrays matched by index: logo i, the title its dialog shows and the last segment
        // of the store id its button opens.
        int[] logos = {R.id.logo_fracciones, R.id.logo_triangulos, R.id.logo_ecuaciones, R.id.logo_trigonometria,
                R.id.logo_raices, R.id.logo_fisica, R.id.logo_analisis};
        int[] titulos = {R.string.calculadoradefracciones, R.string.solucionadortriangulos, R.string.ecuacionesdospordos,
                R.string.trigonometria, R.string.raicescuadraticas, R.string.fisica, R.string.appraicescuadraticas};
        String[] fichas = {"operacionesconfracciones", "solucionadordetriangulos", "sistemadeecuaciones2x2",
                "trigonometriafree", "raicescuadraticas", "calculadorasdefisica", "analisiscuadratico"};
        for (int i = 0; i < logos.length; i++) {
            pulsar(anuncio, logos[i]);
            AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
            // The activity keeps the dialog it shows in midialogo; the second loop clicks its
            // button through that field.
            assertSame(anuncio.midialogo, dialogo);
            assertTrue(dialogo.isShowing());
            assertEquals(anuncio.getString(titulos[i]),
                    ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertFalse(((TextView) dialogo.findViewById(android.R.id.message)).getText().toString().isEmpty());

            pulsar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
            Intent ficha = siguiente();
            assertEquals(Intent.ACTION_VIEW, ficha.getAction());
            // The data string is the failure message so the actual address shows; the dot before
            // the name makes a longer id that merely ends in the same letters fail.
            assertTrue(ficha.getDataString(), ficha.getDataString().startsWith(TIENDA) && ficha.getDataString().endsWith("." + fichas[i]));
            assertFalse(dialogo.isShowing());
        }

        pulsar(anuncio, R.id.logo_fisica);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog: nothing is started, so siguiente() returns
        // null.
        pulsar(dialogo.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialogo.isShowing());
        assertNull(siguiente());

        // Where no store app takes the listing, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < logos.length; i++) {
            pulsar(anuncio, logos[i]);
            pulsar(anuncio.midialogo.getButton(DialogInterface.BUTTON_POSITIVE));
            // Toasts are counted from the start of the test and the first loop made none, so after
            // click i the count is i + 1, one toast per failed listing.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(anuncio.getString(R.string.msjnohaytienda), ShadowToast.getTextOfLatestToast());
        }
    }
}
