/*
 * Tests the main screen: opening magnitudes from the menu, the values in the conversion list,
 * choosing a unit, what survives a restart, back handling, the keypad round trip, number
 * formatting and when an interstitial shows. Each test writes the preferences it needs, then
 * starts the app through Lanzador and reads MainActivity's fields directly. magnitud_elegida holds
 * parallel rows: row 0 the unit symbols, row 1 the units the dialog lists, row 2 the codes
 * conversion(from, to) takes, with casillas as the value being converted. The ads and consent SDKs
 * resolve to the classes under stubs, so no ad ever loads unless a test puts one in place.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import static com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades.Lanzador.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can drive the lifecycle: pause and resume to take in what the keypad saved,
     * destroy to restart.
     */
    private ActivityController<MainActivity> controlador;
    private MainActivity main;

    /**
     * Preferences written before this call are what the activity starts from, so the tests always
     * seed first.
     */
    private void iniciar() throws Exception {
        controlador = arrancar();
        main = controlador.get();
    }

    private String texto(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListadoConversion fila(int i) {
        // Row i of the list belongs to unit i of the open magnitude, in the order of
        // magnitud_elegida[0].
        return (ListadoConversion) main.lista_conversiones.getAdapter().getItem(i);
    }

    private int indice(int arreglo, String simbolo) {
        // Position of a symbol in a resource array, or -1 when absent, which would make the later
        // lookups fail.
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(arreglo)).indexOf(simbolo);
    }

    private AlertDialog elegirUnidad() {
        pulsar(main, R.id.solicitud_simbolo);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private teclado_numerico_conversor abrirTeclado() {
        pulsar(main, R.id.solicitud_numero);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The keypad is built by hand from the intent main started, so it gets exactly the extras
        // main sends.
        return Robolectric.buildActivity(teclado_numerico_conversor.class, intent).setup().get();
    }

    /** A plain value, positive, with its power of ten. */
    private static String[] casillas(String digitos, String potencia) {
        // Same eleven fields as Lanzador.guardarValor: index 6 the layout (1 is plain), index 7
        // the sign, index 10 the power.
        return new String[]{digitos, "", "", "", "", "", "1", "1", "1", "1", potencia};
    }

    private static void teclas(Activity activity, int... ids) {
        for (int id : ids) {
            pulsar(activity, id);
        }
    }

    @Test
    public void elegir_una_magnitud_muestra_su_nombre_el_valor_y_cada_unidad() throws Exception {
        guardarValor("1", 1, 0);
        int km = indice(R.array.longitud_simbolos, "km");
        // With the pointer on km the stored 1 means 1 km, so row m shows 1000 and row km shows 1.
        preferencias().edit().putInt("puntero_unidad_conversor", km).commit();
        iniciar();

        pulsar(main, R.id.tx_longitud);

        assertEquals("Longitud", texto(R.id.variabletitulo));
        assertEquals("km", texto(R.id.unidadsimbolo));
        assertTrue(texto(R.id.numerovariable).contains("\\large{1}"));
        assertEquals(View.GONE, main.menu_magnitudes.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noticia).getVisibility());
        assertEquals(View.VISIBLE, main.lista_conversiones.getVisibility());
        assertEquals(main.getColor(R.color.color0), ((ColorDrawable) main.pantallita.getBackground()).getColor());
        String[] simbolos = main.getResources().getStringArray(R.array.longitud_simbolos);
        assertEquals(simbolos.length, main.lista_conversiones.getAdapter().getCount());
        assertEquals("m", fila(0).getSimboloConversion());
        assertEquals("1000", fila(0).getNumeroConversion());
        assertEquals("1", fila(km).getNumeroConversion());
    }

    @Test
    public void cada_entrada_del_menu_abre_su_magnitud_con_una_fila_por_unidad() throws Exception {
        iniciar();
        ViewGroup menu = main.menu_magnitudes;
        assertEquals(44, menu.getChildCount());
        // performClick does not check visibility, so each entry is clicked straight after the
        // previous magnitude opened, with the menu already hidden.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View entrada = menu.getChildAt(i);
            pulsar(entrada);
            String magnitud = main.magnitud_actual;
            // Each entry's id must be tx_ followed by the magnitude name it selects.
            assertEquals("tx_" + magnitud, main.getResources().getResourceEntryName(entrada.getId()));
            assertEquals(((TextView) entrada).getText().toString(), texto(R.id.variabletitulo));
            assertEquals(magnitud, main.magnitud_elegida[0].length, main.magnitud_elegida[1].length);
            assertEquals(magnitud, main.magnitud_elegida[0].length, main.magnitud_elegida[2].length);
            assertEquals(magnitud, main.magnitud_elegida[0].length, main.lista_conversiones.getAdapter().getCount());
            // The first unit of each table is its base unit, and every code parses from every unit.
            for (int j = 0; j < main.magnitud_elegida[2].length; j++) {
                // Converting every code to the first code must give a non-empty string.
                assertFalse(magnitud, main.conversion(main.magnitud_elegida[2][j], main.magnitud_elegida[2][0]).isEmpty());
            }
        }
    }

    @Test
    public void temperatura_convierte_con_sus_desplazamientos() throws Exception {
        guardarValor("100", 1, 0);
        // Pointer 1 in temperatura is the unit the next assert names, °C.
        preferencias().edit().putString("magnitud_actual_conversor", "temperatura").putInt("puntero_unidad_conversor", 1).commit();
        iniciar();

        pulsar(main, R.id.tx_temperatura);

        assertEquals("°C", texto(R.id.unidadsimbolo));
        // From 100 °C: 100 + 273.15 = 373.15 K, 100 × 1.8 + 32 = 212 °F, 100 × 0.8 = 80 °Ré,
        // 373.15 × 1.8 = 671.67 °R.
        String[] esperado = {"373.15", "100", "212", "80", "671.67"};
        for (int i = 0; i < esperado.length; i++) {
            assertEquals(main.magnitud_elegida[0][i], esperado[i], fila(i).getNumeroConversion());
        }
        // From fahrenheit and rankine back to celsius.
        main.casillas = casillas("32", "0");
        assertEquals("0", main.conversion("fahrenheit", "celsius"));
        main.casillas = casillas("491.67", "0");
        assertEquals("0", main.conversion("rankine", "celsius"));
    }

    @Test
    public void la_magnitud_y_la_unidad_elegidas_se_recuerdan_al_reiniciar() throws Exception {
        iniciar();
        pulsar(main, R.id.tx_masa);
        int g = indice(R.array.masa_simbolos, "g");
        shadowOf(elegirUnidad().getListView()).performItemClick(g);
        assertEquals("g", texto(R.id.unidadsimbolo));
        // A full destroy, so the next start sees only what was saved to preferences.
        controlador.pause().stop().destroy();

        iniciar();
        assertEquals("masa", main.magnitud_actual);
        // The saved magnitude's arrays are loaded at start, before any menu click.
        assertArrayEquals(main.getResources().getStringArray(R.array.masa_simbolos), main.magnitud_elegida[0]);
        pulsar(main, R.id.tx_masa);
        assertEquals("g", texto(R.id.unidadsimbolo));

        // Another magnitude starts at its first unit.
        main.interfaz(0);
        pulsar(main, R.id.tx_longitud);
        assertEquals("m", texto(R.id.unidadsimbolo));
        // Picking another magnitude saves it with pointer 0 at once.
        assertEquals(0, preferencias().getInt("puntero_unidad_conversor", -1));
        assertEquals("longitud", preferencias().getString("magnitud_actual_conversor", ""));
    }

    @Test
    public void elegir_otra_unidad_rehace_la_lista_y_cancelar_no_cambia_nada() throws Exception {
        guardarValor("1", 1, 0);
        iniciar();
        pulsar(main, R.id.tx_longitud);
        int km = indice(R.array.longitud_simbolos, "km");

        AlertDialog dialogo = elegirUnidad();
        assertEquals(main.magnitud_elegida[1].length, dialogo.getListView().getCount());
        // With a value of 1 and km picked, row 0 (m) becomes 1000.
        shadowOf(dialogo.getListView()).performItemClick(km);
        assertEquals("km", texto(R.id.unidadsimbolo));
        assertEquals("1000", fila(0).getNumeroConversion());

        // Cancel leaves the unit, the pointer and the list as they were.
        elegirUnidad().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("km", texto(R.id.unidadsimbolo));
        assertEquals(km, main.puntero_unidad);
        assertEquals("1000", fila(0).getNumeroConversion());
    }

    @Test
    public void tocar_una_fila_muestra_el_nombre_de_su_unidad() throws Exception {
        iniciar();
        pulsar(main, R.id.tx_longitud);
        ListView lista = main.lista_conversiones;
        int km = indice(R.array.longitud_simbolos, "km");

        // The clicked row's view is built from the adapter, as the list would show it; the toast
        // is the name at the same index in longitud_nombres.
        lista.performItemClick(lista.getAdapter().getView(km, null, lista), km, km);

        assertEquals(main.getResources().getStringArray(R.array.longitud_nombres)[km], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atras_vuelve_al_menu_y_atras_en_el_menu_cierra() throws Exception {
        iniciar();
        pulsar(main, R.id.tx_longitud);
        // The on-screen atras view and the back dispatcher both close an open magnitude; only back
        // on the menu finishes the activity.
        pulsar(main, R.id.atras);
        assertEquals(View.VISIBLE, main.menu_magnitudes.getVisibility());
        assertEquals(View.GONE, main.lista_conversiones.getVisibility());

        pulsar(main, R.id.tx_longitud);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, main.menu_magnitudes.getVisibility());
        assertEquals(main.getColor(R.color.blanco), ((ColorDrawable) main.pantallita.getBackground()).getColor());
        assertFalse(main.isFinishing());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void el_teclado_edita_el_valor_y_al_volver_se_muestra_guarda_y_convierte() throws Exception {
        iniciar();
        pulsar(main, R.id.tx_longitud);
        teclado_numerico_conversor teclado = abrirTeclado();
        assertEquals("$$\\LARGE{0}$$", teclado.display.getText().toString());

        // Trace: 7, reset clears it, 1 2, delete leaves 1, point and 5 give 1.5, the power goes up
        // twice and down once to 1, then the sign flips: -1.5 × 10^1.
        teclas(teclado, R.id.b7, R.id.breset, R.id.b1, R.id.b2, R.id.bborrar, R.id.bcoma, R.id.b5,
                R.id.b10p, R.id.b10p, R.id.b10n, R.id.bsigno);
        assertEquals("$$\\LARGE{-1.5 \\space *10^{1}}$$", teclado.display.getText().toString());
        pulsar(teclado, R.id.bok);
        assertTrue(teclado.isFinishing());
        // Pausing and resuming makes main read what the keypad saved, as happens when the keypad
        // closes.
        controlador.pause().resume();

        assertEquals("$$\\color{#ffffff}{\\large{-1.5 \\space *10^{1}}}$$", texto(R.id.numerovariable));
        // Row 0 is m and the open unit is m, so -1.5 × 10 reads -15.
        assertEquals("-15", fila(0).getNumeroConversion());
        // The sign is kept in its own field, so the saved digits start with 1.5 unsigned.
        assertTrue(preferencias().getString(VALOR_GUARDADO, "").startsWith("1.5casilla"));

        // Each layout of the keypad, shown and computed the same way by MainActivity.
        int[][] secuencias = {
                {R.id.b2, R.id.b5},
                {R.id.b3, R.id.braiz, R.id.b4},
                {R.id.b3, R.id.braiz, R.id.b8, R.id.bdivision, R.id.b2},
                {R.id.b6, R.id.bdivision, R.id.b3},
                {R.id.b1, R.id.bdivision, R.id.b2, R.id.braiz, R.id.b4},
                {R.id.b1, R.id.bdivision, R.id.b2, R.id.braiz, R.id.b8, R.id.bdivision, R.id.b2}};
        String[] tex = {"25", "3\\sqrt{4}", "3\\sqrt{\\frac{8}{2}}", "\\frac{6}{3}", "\\frac{1}{2\\sqrt{4}}",
                "\\frac{1}{2\\sqrt{\\frac{8}{2}}}"};
        // Expected values: 3√4 = 6, 3√(8/2) = 6, 6/3 = 2, 1/(2√4) = 0.25, 1/(2√(8/2)) = 0.25.
        String[] valores = {"25", "6", "6", "2", "0.25", "0.25"};
        for (int i = 0; i < secuencias.length; i++) {
            teclado = abrirTeclado();
            // The keypad opens on the previous value, so every sequence starts from reset.
            teclas(teclado, R.id.breset);
            teclas(teclado, secuencias[i]);
            assertEquals("$$\\LARGE{" + tex[i] + "}$$", teclado.display.getText().toString());
            pulsar(teclado, R.id.bok);
            controlador.pause().resume();
            // Sequence i produces layout i + 1 in field 6.
            assertEquals(String.valueOf(i + 1), main.casillas[6]);
            assertEquals("$$\\color{#ffffff}{\\large{" + tex[i] + "}}$$", texto(R.id.numerovariable));
            assertEquals(valores[i], fila(0).getNumeroConversion());
        }
    }

    @Test
    public void las_cifras_de_valores_grandes_empiezan_por_su_primer_caracter() throws Exception {
        iniciar();
        main.casillas = casillas("12345.5", "0");
        // 1por0 to 1por0 keeps the value: 12345.5 becomes 1.23455 with exponent 4 in HTML
        // superscript.
        assertEquals("1.23455 x10<sup><small>4</small></sup>", main.conversion("1por0", "1por0"));

        main.casillas[7] = "-1";
        // The split leaves the mantissa and the exponent; only their product is pinned for a
        // negative value, not the digits.
        String[] negativo = main.conversion("1por0", "1por0").split(" x10<sup><small>|</small></sup>");
        assertEquals(-12345.5, Double.parseDouble(negativo[0]) * Math.pow(10, Integer.parseInt(negativo[1])), 1e-9);

        main.casillas = casillas("2", "9");
        assertEquals("2 x10<sup><small>9</small></sup>", main.conversion("celsius", "celsius"));

        main.casillas = casillas("1234.5", "0");
        // 1234.5 stays plain, while 12345.5 and 1.2 × 10^-4 above and below are written with a
        // power.
        assertEquals("1234.5", main.conversion("1por0", "1por0"));
        main.casillas = casillas("1.2", "-4");
        assertEquals("1.2 x10<sup><small>-4</small></sup>", main.conversion("1por0", "1por0"));
    }

    @Test
    public void el_consentimiento_carga_la_publicidad_y_sin_anuncio_cada_conversion_rehace_la_lista() throws Exception {
        iniciar();
        // The consent classes report consent as not required and MobileAds reports itself
        // initialized before returning, so the flag is already set after start.
        assertTrue(preferencias().getBoolean("publicidad_real", false));
        pulsar(main, R.id.tx_longitud);
        Object antes = main.lista_conversiones.getAdapter();
        main.lanzar_publicidad_o_conversion();
        // InterstitialAd.load here always fails, so no ad is held and every call builds a new
        // adapter.
        assertNotSame(antes, main.lista_conversiones.getAdapter());
    }

    @Test
    public void un_intersticial_cargado_se_muestra_cada_tercera_conversion() throws Exception {
        iniciar();
        pulsar(main, R.id.tx_longitud);
        // An array so the anonymous subclass can count calls to show.
        int[] mostrados = {0};
        Field anuncio = MainActivity.class.getDeclaredField("mInterstitialAd");
        anuncio.setAccessible(true);
        // The private field is set by reflection because nothing else can supply a loaded ad.
        anuncio.set(main, new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                mostrados[0]++;
            }
        });

        Object antes = main.lista_conversiones.getAdapter();
        main.lanzar_publicidad_o_conversion();
        // After this call the count reads 2 and no ad shows, so the list is rebuilt; the next call
        // shows the ad and keeps the old adapter.
        assertEquals(2, preferencias().getInt("conteo_publicidad", 0));
        assertEquals(0, mostrados[0]);
        assertNotSame(antes, main.lista_conversiones.getAdapter());

        antes = main.lista_conversiones.getAdapter();
        main.lanzar_publicidad_o_conversion();
        assertEquals(1, mostrados[0]);
        assertSame(antes, main.lista_conversiones.getAdapter());
        // The next interstitial is requested at once; with no ad server none loads.
        assertNull(anuncio.get(main));
    }
}
