/*
 * Helpers the tests share: they seed the preferences file the app reads, start whichever activity
 * the manifest marks as launcher, and click views. Every click is followed by draining the main
 * looper, so dialogs, toasts and started intents exist before a test checks them.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way Android does: the activity that the manifest marks as launcher. */
final class Lanzador {

    /**
     * Preference key of the value string that guardarValor writes and the tests read back.
     */
    static final String VALOR_GUARDADO = "casillasvariable1123456424conversor";

    static SharedPreferences preferencias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
    }

    /** A saved value of the plain layout: digits, sign and power of ten. */
    static void guardarValor(String digitos, int signo, int potencia) {
        // Eleven fields joined by casilla: digits, five empty fields, 1, the sign, 1, 1, the
        // power; guardarValor("7", -1, 3) ends in 1casilla-1casilla1casilla1casilla3. commit()
        // writes before returning, so a start right after sees it.
        preferencias().edit().putString(VALOR_GUARDADO, digitos + "casillacasillacasillacasillacasillacasilla1casilla"
                + signo + "casilla1casilla1casilla" + potencia).commit();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> arrancar() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest; with no launcher activity this is null and the next line
        // throws.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        // The class is only known at run time, hence the unchecked casts; a launcher other than
        // MainActivity fails where a caller reads get() as MainActivity.
        return (ActivityController<MainActivity>) Robolectric.buildActivity(clase, lanzador).setup();
    }

    static void pulsar(Activity activity, int id) {
        pulsar(activity.findViewById(id));
    }

    static void pulsar(View vista) {
        vista.performClick();
        // Runs the work the click posted before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Lanzador() {
    }
}
