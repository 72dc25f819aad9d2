/*
 * Starts the app from a stored negative value with a power of ten and checks the first screen: the
 * magnitude menu and noticia shown, the conversion list hidden, a white background and the value
 * typeset as LaTeX. The native graphics mode makes drawing the decor view produce real pixels for
 * the saved picture.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does and saves a picture of its window in target/arranque.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueTest {

    @Test
    public void arranca_en_blanco_con_el_menu_la_noticia_y_el_valor_guardado() throws Exception {
        // Digits 7, sign -1, power 3: the display below must read -7 times 10 to the 3.
        Lanzador.guardarValor("7", -1, 3);

        MainActivity main = Lanzador.arrancar().get();

        assertEquals(View.VISIBLE, main.menu_magnitudes.getVisibility());
        // One menu entry per magnitude; MainActivityTest opens each of the 44.
        assertEquals(44, main.menu_magnitudes.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noticia).getVisibility());
        assertEquals(View.GONE, main.lista_conversiones.getVisibility());
        // White while the menu is up; opening a magnitude turns it to color0.
        assertEquals(main.getColor(R.color.blanco), ((ColorDrawable) main.pantallita.getBackground()).getColor());
        assertEquals("$$\\color{#ffffff}{\\large{-7 \\space *10^{3}}}$$",
                ((TextView) main.findViewById(R.id.numerovariable)).getText().toString());

        View ventana = main.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(imagen));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        File png = new File("target/arranque.png").getAbsoluteFile();
        try (FileOutputStream salida = new FileOutputStream(png)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Ventana de " + main.getClass().getSimpleName() + " guardada en " + png);
    }
}
