/*
 * Tests the keypad's rules on keypads opened from the longitud magnitude as the app opens them,
 * each from a fresh start. A test presses keys, presses ok, and compares the eleven-field string
 * the keypad saves under casillas_teclado_conversor with the expected one, or checks the toast it
 * shows and that it stayed open.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import static com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades.Lanzador.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The keypad's rules, on a keypad opened from a magnitude as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class TecladoTest {

    /**
     * Key the keypad saves its result under when ok succeeds.
     */
    private static final String ENVIADO = "casillas_teclado_conversor";

    private teclado_numerico_conversor abrir(int... teclas) throws Exception {
        MainActivity main = arrancar().get();
        pulsar(main, R.id.tx_longitud);
        pulsar(main, R.id.solicitud_numero);
        Intent intent = shadowOf(main).getNextStartedActivity();
        teclado_numerico_conversor teclado = Robolectric.buildActivity(teclado_numerico_conversor.class, intent).setup().get();
        // Every key goes through pulsar, so the display is updated after each one.
        for (int tecla : teclas) {
            pulsar(teclado, tecla);
        }
        return teclado;
    }

    private static String guardado() {
        // An empty string when nothing has been saved yet.
        return preferencias().getString(ENVIADO, "");
    }

    @Test
    public void un_denominador_cero_avisa_y_no_guarda_nada() throws Exception {
        // Three places a zero divisor can sit: 1/0, 1√(2/0) and 1/(2√0).
        int[][] casos = {
                {R.id.b1, R.id.bdivision, R.id.b0},
                {R.id.b1, R.id.braiz, R.id.b2, R.id.bdivision, R.id.b0},
                {R.id.b1, R.id.bdivision, R.id.b2, R.id.braiz, R.id.b0}};
        for (int[] caso : casos) {
            teclado_numerico_conversor teclado = abrir(caso);
            // Read before ok, so the check proves ok wrote nothing.
            String enviado = guardado();
            pulsar(teclado, R.id.bok);
            assertEquals(teclado.getString(R.string.tecladoindeterminao), ShadowToast.getTextOfLatestToast());
            assertFalse(teclado.isFinishing());
            assertEquals(enviado, guardado());
        }
    }

    @Test
    public void listo_vuelve_atras_por_los_campos_vacios_y_guarda_los_ceros_sin_signo() throws Exception {
        // A fraction with no denominator falls back stage by stage to the plain number.
        pulsar(abrir(R.id.breset, R.id.b7, R.id.bdivision), R.id.bok);
        // The plain number 7: layout 1, sign 1, power 0.
        assertEquals("7casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0", guardado());

        // A root with no radicand is dropped; a trailing point is removed.
        pulsar(abrir(R.id.breset, R.id.b3, R.id.bcoma, R.id.braiz), R.id.bok);
        // 3. followed by an empty root keeps just 3, as a plain number.
        assertTrue(guardado().startsWith("3casillacasilla"));

        // A zero value is stored as a positive plain 0, whatever its layout.
        pulsar(abrir(R.id.breset, R.id.bsigno, R.id.b0), R.id.bok);
        // -0 is saved with sign 1.
        assertEquals("0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0", guardado());
        // 5√0 over 4 is 0, not a zero divisor, so unlike the cases above the keypad closes and
        // saves a plain 0.
        teclado_numerico_conversor teclado = abrir(R.id.breset, R.id.b5, R.id.braiz, R.id.b0, R.id.bdivision, R.id.b4);
        pulsar(teclado, R.id.bok);
        assertTrue(teclado.isFinishing());
        assertEquals("0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0", guardado());
    }

    @Test
    public void un_dato_complejo_se_guarda_con_el_signo_de_su_raiz() {
        // Layout 2 with -1 in field 8: the display shows it as the sign under the root, 2√-3.
        String raiz_negativa = "2casilla3casillacasillacasillacasillacasilla2casilla1casilla-1casilla1casilla0";
        preferencias().edit().putString("tipo_dato_teclado_1569874conversor", "complejo").putString(ENVIADO, raiz_negativa).commit();
        // Built with no intent, it takes its mode and starting value from the preferences written
        // just above.
        teclado_numerico_conversor teclado = Robolectric.buildActivity(teclado_numerico_conversor.class).setup().get();
        assertEquals("$$\\LARGE{2\\sqrt{-3}}$$", teclado.display.getText().toString());

        pulsar(teclado, R.id.bok);

        assertTrue(teclado.isFinishing());
        // In complejo mode the negative radicand is kept and saved unchanged.
        assertEquals(raiz_negativa, guardado());
    }

    @Test
    public void el_decimo_caracter_se_rechaza() throws Exception {
        // Nine characters, the point included, are accepted.
        teclado_numerico_conversor teclado = abrir(R.id.breset, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.bcoma,
                R.id.b5, R.id.b6, R.id.b7, R.id.b8);
        assertNull(ShadowToast.getTextOfLatestToast());

        pulsar(teclado, R.id.b9);

        assertEquals(teclado.getString(R.string.numeromuylargo), ShadowToast.getTextOfLatestToast());
        // The tenth is rejected with a toast and the display is unchanged.
        assertEquals("$$\\LARGE{1234.5678}$$", teclado.display.getText().toString());
    }
}
