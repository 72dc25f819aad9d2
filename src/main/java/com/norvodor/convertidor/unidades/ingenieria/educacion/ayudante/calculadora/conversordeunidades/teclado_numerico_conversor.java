/*
 * Runs a portrait keypad screen where the user builds one number from a coefficient, an optional
 * square root, optional fractions and a power of ten, and shows it live as TeX in a MathView. On
 * open it reads from the "kimimaroconversor" preferences the kind of number allowed and the last
 * stored entry, and rebuilds the expression from them. Each key goes through botones_acciones,
 * which edits the six digit strings, the three signs, pot10 and the stage counter etapa, then
 * calls construir_ecua to redraw. The OK key runs listo, which checks the entry and hands it to
 * guardar_casillas. That method writes it back as one "casilla"-joined record, appends "ok" to the
 * stored token and closes the screen.
 */
package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.kexanie.library.MathView;

/**
 * Keeps the entry being typed in plain fields that every method reads and writes. Handlers change
 * these fields and then call construir_ecua, so the display follows the latest state. Nothing
 * reaches the preferences except through guardar_casillas.
 */
public class teclado_numerico_conversor extends AppCompatActivity
{
    /**
     * TeX view that construir_ecua overwrites with the whole expression after each change;
     * cargar_views must find it before the first redraw.
     */
    MathView display;
    ImageButton bsigno, braiz, bborrar;
    /**
     * Digit keys b0 to b9 send their own digit; b10p and b10n change pot10 directly without going
     * through botones_acciones; bok runs listo.
     */
    Button b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, breset, bcoma, bdivision, bok, b10p, b10n;
    /**
     * Parts of the entry as typed text, as construir_ecua reads them. num1 is the outer
     * coefficient, num2 the numerator radicand or the top of the fraction under it, and num3 the
     * bottom of that fraction. num4 is the denominator coefficient, num5 the denominator radicand
     * or the top of its fraction, and num6 the bottom of that fraction. An empty string means the
     * part is absent.
     */
    String num1, num2, num3, num4, num5, num6;
    /**
     * etapa picks both the layout drawn and the field that digits and the point go to, from 1
     * (plain number) to 6 (fractions under both roots). signo1 is the sign of the whole value;
     * signo2 and signo3 are the signs of the numerator and denominator radicands, and handlers
     * only ever set them to 1 or -1. pot10 is the power of ten. puntero is set to etapa on load
     * and to 1 on reset.
     */
    int etapa, signo1, signo2, signo3, puntero = 1, pot10 = 0;
    /**
     * tipo_dato is compared against "real", "complejo", "entero" and "entero_positivo". Any other
     * text disables the root, point and division keys, still allows the sign key, and makes OK do
     * nothing. tokenteclado is the token read on open, written back with "ok" appended.
     */
    String valor_ecua, tipo_dato, tokenteclado;
    /**
     * Parts of the stored record after splitting; only consultar_tipo_dato reads them.
     */
    String[] casillas;
    /**
     * Set true on load when the stored stage is 2, 3, 5 or 6, and false on reset or when deleting
     * back out of stage 2.
     */
    boolean raiz_activa = false;


    /**
     * Order matters. The views must exist before consultar_tipo_dato greys out keys, and the
     * fields must be loaded before construir_ecua draws them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teclado_numerico_conversor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cargar_views();
        consultar_tipo_dato();



        // Draws the restored entry at once, so the default record shows a plain 0.
        construir_ecua();
    }


    /**
     * Restores the whole entry state from the preferences written by guardar_casillas, then
     * changes the backgrounds of the keys that tipo_dato does not allow. It must run after
     * cargar_views, since it touches buttons.
     */
    public void consultar_tipo_dato()
    {
        SharedPreferences preferences = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
        // A missing type falls back to "real", which allows the root, point, division and sign
        // keys.
        tipo_dato = preferences.getString("tipo_dato_teclado_1569874conversor", "real");
        String casilla = preferences.getString("casillas_teclado_conversor", "0"+"casilla"+"casilla"+"casilla"+"casilla"+"casilla"+"casilla"+
                "1"+"casilla"+"1"+"casilla"+"1"+"casilla"+"1"+"casilla"+"0");
        // The record holds eleven fields joined by "casilla": num1 to num6, then etapa, signo1,
        // signo2, signo3 and pot10, in the same order guardar_casillas writes them. The default
        // splits to ["0", "", "", "", "", "", "1", "1", "1", "1", "0"]. Empty inner fields survive
        // the split because only trailing empty strings are dropped, and the last field, pot10, is
        // never empty.
        casillas = casilla.split("casilla");
        // The token is read now and written back with "ok" appended once an entry is stored; the
        // default applies when no token was saved.
        tokenteclado = preferences.getString("token_solicitado", "123456789");


         // Integer.valueOf throws NumberFormatException if this part is not a whole number.
         // Indexing throws if the record splits into fewer than eleven parts. The record must
         // therefore keep the layout guardar_casillas writes.
         etapa = Integer.valueOf(casillas[6]);
        puntero = etapa;
         // Stages 2, 3, 5 and 6 are the ones whose layout always draws a square root, so the flag
         // is raised for them.
         if (etapa == 2 || etapa ==3 || etapa ==5 || etapa == 6)
         {
             raiz_activa = true;
         }

         // Digit fields are copied as stored, and empty ones stay empty. construir_ecua fills only
         // an empty num1, and only at stage 1.
         num1 = casillas[0];
         num2 = casillas[1];
         num3 = casillas[2];
         num4 =casillas[3];
         num5 = casillas[4];
         num6 = casillas[5];

         // Indexes 7 to 10 are the three signs and the exponent, in the order guardar_casillas
         // writes them.
         signo1 = Integer.valueOf(casillas[7]);
         signo2 =Integer.valueOf(casillas[8]);
         signo3 = Integer.valueOf(casillas[9]);
         pot10 = Integer.valueOf(casillas[10]);

        // Only the look of the keys changes here. "complejo" leaves every key as it is,
        // "entero_positivo" greys root, division, point and sign, and "entero" greys all of these
        // but sign. Greyed keys still fire, and botones_acciones answers them with the invalid-key
        // toast.
        if ( tipo_dato.equals("complejo"))
        {

        }
        else if (tipo_dato.equals("entero_positivo"))
        {
            braiz.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
            bdivision.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
            bcoma.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
            bsigno.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
        }
        else if (tipo_dato.equals("entero"))
        {
            braiz.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
            bdivision.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
            bcoma.setBackgroundResource(R.drawable.fondo_tecla_inactiva);
        }
    }

    /**
     * Builds a TeX string from signo1, the fields of the current stage, the radicand signs and
     * pot10, and shows it. At stage 1 it also writes "0" into an empty num1, which listo relies on
     * when it parses num1. For example, signo1 -1, etapa 2, num1 "3", num2 "5" and pot10 2 give
     * "$$\LARGE{-3\sqrt{5} \space *10^{2}}$$".
     */
    public void construir_ecua()
    {
        valor_ecua = "";
        // The minus of the whole value goes in front of everything, so for a fraction it sits
        // before \frac rather than inside the numerator.
        if (signo1 <0)
        {
            valor_ecua += "-";
        }
        switch (etapa)
        {
            case 1: //solo hay numero uno

                // An empty coefficient would draw nothing and make Float.valueOf in listo throw,
                // so it becomes "0". This is how reset and deleting the last digit come back to
                // showing 0.
                if (num1.equals(""))
                {
                    num1 = "0";
                }

                valor_ecua  += num1;

                break;

            // num1 may be empty here after the root key dropped a 0 or 1, which draws a bare root
            // such as \sqrt{7}.
            case 2: //solo raiz en numerador

                valor_ecua += num1+"\\sqrt{";

                // A minus inside the root is drawn only for "complejo", the only type whose
                // radicand sign can be flipped.
                if (signo2 < 0 && tipo_dato.equals("complejo"))
                {
                    valor_ecua += "-";
                }

                valor_ecua += num2+"}";

                break;

            case 3: //raiz en fraccion del numerador

                valor_ecua += num1 + "\\sqrt{";

                if (signo2 < 0 && tipo_dato.equals("complejo"))
                {
                    valor_ecua += "-";
                }

                // Example: num1 "2", num2 "1" and num3 "4" draw 2\sqrt{\frac{1}{4}}; the last two
                // braces close the fraction's bottom and then the root. Right after the division
                // key num3 is empty, so the bottom stays blank until digits arrive.
                valor_ecua += "\\frac{"+num2+"}{"+num3+"}}";


                break;

            case 4: //fraccion sin raiz en el denominador

                // The numerator is num1, followed by a root of a fraction when num3 is set, by a
                // plain root when only num2 is set, or by nothing. One layout therefore covers a
                // fraction begun at stage 1 and one continued from stage 3.
                valor_ecua += "\\frac{" + num1;

                if (!num3.equals(""))
                {
                    valor_ecua += "\\sqrt{";

                    if (signo2 < 0)
                    {
                        valor_ecua += "-";
                    }

                    valor_ecua += "\\frac{"+num2+"}{"+num3+"}}";
                }
                else if (!num2.equals(""))
                {
                    valor_ecua += "\\sqrt{";

                    if (signo2 < 0 && tipo_dato.equals("complejo"))
                    {
                        valor_ecua += "-";
                    }
                    valor_ecua += num2 + "}";
                    }

                // Closes the numerator and opens the denominator with num4. For example, num1 "5"
                // with an empty num4 draws \frac{5}{} until a digit is typed.
                valor_ecua += "}{" + num4 + "}";

                break;

            // Same numerator as stage 4, but the denominator becomes num4 times a root of num5.
            // For example, num1 "2", num2 "3", num4 "" and num5 "7" draw
            // \frac{2\sqrt{3}}{\sqrt{7}}.
            case 5: //fraccion con raiz en el denominador

                valor_ecua += "\\frac{" + num1;

                if (!num3.equals(""))
                {
                    valor_ecua+= "\\sqrt{";

                    if (signo2 < 0 && tipo_dato.equals("complejo"))
                    {
                        valor_ecua += "-";
                    }

                    valor_ecua += "\\frac{"+num2+"}{"+num3+"}}";
                }

                else if (!num2.equals(""))
                {
                    valor_ecua += "\\sqrt{";

                    if (signo2 < 0 && tipo_dato.equals("complejo"))
                    {
                        valor_ecua += "-";
                    }
                    valor_ecua += num2 + "}";

                }

                // num4 is empty when the root key dropped a 0, so the root then stands alone in
                // the denominator.
                valor_ecua += "}{"  + num4 +"\\sqrt{";

                // A minus inside the denominator root is likewise drawn only for "complejo".
                if (signo3 < 0 && tipo_dato.equals("complejo"))
                {
                    valor_ecua += "-";
                }

                // The two braces close the denominator's root and then the denominator itself.
                valor_ecua += num5 +"}}";

                break;

            // Like stage 5, but the denominator root holds the fraction num5 over num6.
            case 6: //toda fraccion

                valor_ecua += "\\frac{" + num1;

                if (!num3.equals(""))
                {
                    valor_ecua += "\\sqrt{";

                    if (signo2 < 0 && tipo_dato.equals("complejo"))
                    {
                        valor_ecua += "-";
                    }

                    valor_ecua += "\\frac{"+num2+"}{"+num3+"}}";
                }

                else if (!num2.equals(""))
                {
                    valor_ecua += "\\sqrt{";

                    if (signo2 < 0 && tipo_dato.equals("complejo"))
                    {
                        valor_ecua += "-";
                    }

                    valor_ecua += num2+"}";
                }

                valor_ecua += "}{"  +num4+"\\sqrt{";

                if (signo3 < 0 && tipo_dato.equals("complejo"))
                {
                    valor_ecua += "-";
                }

                // The three braces close the fraction under the denominator root, the root, and
                // the outer denominator. For example, num4 "", num5 "1" and num6 "2" give a
                // denominator of \sqrt{\frac{1}{2}}.
                valor_ecua += "\\frac{"+num5+"}{"+num6+"}}}";

                break;

            // A stage outside 1 to 6 only shows num1, and unlike stage 1 it leaves an empty num1
            // empty.
            default:

                valor_ecua += num1;

                break;

        }

        // The power of ten is drawn only when it is not zero; for example, pot10 -3 adds " \space
        // *10^{-3}". It is kept apart from the digit fields and stored as its own record part.
        if (pot10 != 0)
        {
            valor_ecua += " \\space *10^{"+String.valueOf(pot10)+"}";
        }

        // $$ marks display math for the MathView, and \LARGE enlarges the whole expression.
        display.setText("$$\\LARGE{"+valor_ecua+"}$$");
    }

    /**
     * Applies one key press, chosen by the operacion text, to the shared fields and redraws.
     * numero is read only for "numero". Keys that tipo_dato does not allow, and any unknown
     * operacion, show the mensajeteclanovalida toast and change nothing.
     */
    public void botones_acciones(String operacion, int numero)
    {
        if (operacion.equals("raiz"))
        {
            if (tipo_dato.equals("real")  || tipo_dato.equals("complejo"))
            {

                // Only stage 1 (to a root after the coefficient) and stage 4 (to a root in the
                // denominator) move on. At any other stage the key changes nothing, but the
                // display is still redrawn.
                switch (etapa)
                {
                    case 1: //solo hay num1

                        etapa = 2; //colocar en numerador

                        // A coefficient of 0 or 1 is dropped so the root is drawn bare. For
                        // example, "1" then root shows \sqrt{}, while "3" stays and shows
                        // 3\sqrt{}.
                        if (num1.equals("0") || num1.equals("1"))
                        {
                            num1 = "";
                        }

                        break;

                    case 4: //fraccion sin raiz

                        etapa = 5; //se activa raiz del denominador de fraccion

                        // A 0 in the denominator is cleared so the root stands alone there. Any
                        // other value, empty or not, stays as the root's coefficient.
                        if (num4.equals("0"))
                        {
                            num4 = "";
                        }

                        break;

                }

                construir_ecua();
            }

            else
                {
                    // Integer types get the toast with no redraw, so the display stays as it was.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
                }
        }

        else if (operacion.equals("signo"))
        {
            // Only "entero_positivo" refuses the sign key; every other type, including unknown
            // ones, toggles it.
            if (!tipo_dato.equals("entero_positivo"))
            {
                // Anything below 1 becomes 1 and anything else becomes -1, so two presses restore
                // the sign. Only the outer sign changes here; radicand signs have their own
                // operations.
                if (signo1 < 1)
                {
                    signo1 = 1;
                }
                else
                    {
                        signo1 = -1;
                    }

                construir_ecua();
            }

            else
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
                }
        }

        else if (operacion.equals("coma"))
        {
            // The point goes into the field of the current stage. A field that already holds a
            // point is left alone, and an empty one becomes "0." so it still parses as a number.
            if (tipo_dato.equals("real") || tipo_dato.equals("complejo"))
            {
                switch (etapa)
                {
                    case 1:
                        if (!num1.contains("."))
                        {
                            // At stage 1, num1 is normally "0" rather than empty, and appending to
                            // it gives the same "0.".
                            if(num1.equals(""))
                            {
                                num1 = "0.";
                            }

                            else
                                {
                                    num1 += ".";
                                }
                        }
                        break;

                    case 2:
                        if (!num2.contains("."))
                        {
                            if(num2.equals(""))
                            {
                                num2 = "0.";
                            }

                            else
                                {
                                    num2 += ".";
                                }
                        }
                        break;

                    case 3:
                        if (!num3.contains("."))
                        {
                            if(num3.equals(""))
                            {
                                num3 = "0.";
                            }

                            else
                            {
                                num3 += ".";
                            }
                        }
                        break;

                    case 4:
                        if (!num4.contains("."))
                        {
                            if(num4.equals(""))
                            {
                                num4 = "0.";
                            }

                            else
                            {
                                num4 += ".";
                            }
                        }
                        break;

                    case 5:
                        if (!num5.contains("."))
                        {
                            if(num5.equals(""))
                            {
                                num5 = "0.";
                            }

                            else
                            {
                                num5 += ".";
                            }
                        }
                        break;

                    case 6:
                        if (!num6.contains("."))
                        {
                            if(num6.equals(""))
                            {
                                num6 = "0.";
                            }

                            else
                            {
                                num6 += ".";
                            }
                        }
                        break;
                }

                construir_ecua();
            }

            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
            }
        }

        else if (operacion.equals("dividir"))
        {
            // Division opens a fraction at the current level. Stage 1 goes to the outer fraction,
            // stage 2 to a fraction under the numerator root, and stage 5 to a fraction under the
            // denominator root.
            if (tipo_dato.equals("real") || tipo_dato.equals("complejo"))
            {
                switch (etapa)
                {
                    case 1:
                        // An empty or zero coefficient becomes "1" so the fraction starts as one
                        // over something. For example, "0" gives \frac{1}{}, while "5" gives
                        // \frac{5}{}.
                        if (num1.equals("") || num1.equals("0"))
                        {
                            num1 = "1";
                        }
                        etapa = 4;
                        break;

                    case 2: //fraccion dentro de la raiz, numerador en 1 si esta vacio

                        etapa = 3;

                        // An empty radicand becomes "1", giving \sqrt{\frac{1}{}} rather than an
                        // empty top.
                        if (num2.equals(""))
                        {
                            num2 = "1";
                        }

                        break;

                    // Stage 3 closes the fraction under the root and moves to the outer
                    // denominator. Stages 4 and 6 already sit in their last fraction, so the key
                    // only redraws.
                    case 3:

                        etapa = 4;

                        break;

                    case 4:

                        etapa = 4;

                        break;

                    case 5:

                        etapa = 6;

                        // As at stage 2, an empty denominator radicand becomes the fraction's top
                        // of 1.
                        if (num5.equals(""))
                        {
                            num5= "1";
                        }

                        break;

                    case 6:
                        etapa = 6;

                        break;

                }

                construir_ecua();
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
            }

        }

        else if (operacion.equals("numero"))
        {
            // The digit goes to the field of the current stage and is not checked against
            // tipo_dato.
            switch (etapa)
            {
                case 1:

                    // Fields are capped at 9 characters, point included. "12345678" takes one more
                    // digit, while a 9-character field shows the numeromuylargo toast and keeps
                    // its value.
                    if (num1.length() < 9 )
                    {
                        // A lone "0" is replaced instead of extended, so no leading zero forms.
                        // "0." is not equal to "0", so digits after a point append normally,
                        // giving for example "0.5".
                        if (num1.equals("0"))
                        {
                            num1 = String.valueOf(numero);
                        }

                        else
                        {
                            num1 += String.valueOf(numero);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:

                    if (num2.length() < 9)
                    {
                        if (num2.equals("0"))
                        {
                            num2 = String.valueOf(numero);
                        }

                        else
                        {
                            num2 += String.valueOf(numero);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 3:

                    if (num3.length() < 9)
                    {
                        if (num3.equals("0"))
                        {
                            num3 = String.valueOf(numero);
                        }
                        else
                        {
                            num3 += String.valueOf(numero);
                        }
                    }

                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4:

                    if (num4.length() < 9)
                    {
                        if (num4.equals("0"))
                        {
                            num4 = String.valueOf(numero);
                        }

                        else
                        {
                            num4 += String.valueOf(numero);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 5:

                    if (num5.length() < 9)
                    {
                        if (num5.equals("0"))
                        {
                            num5 = String.valueOf(numero);
                        }
                        else
                        {
                            num5 += String.valueOf(numero);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 6:

                    if (num6.length() < 9)
                    {
                        if (num6.equals("0"))
                        {
                            num6 = String.valueOf(numero);
                        }
                        else
                        {
                            num6 += String.valueOf(numero);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.numeromuylargo), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // The redraw runs for every digit press, including refused ones and stages outside 1
            // to 6 where no field changes.
            construir_ecua();

        }

        else if (operacion.equals("reset"))
        {
            // Returns to a blank stage 1 with all signs positive and no power of ten. The redraw
            // then turns the empty num1 into "0".
            pot10 = 0;
            etapa = 1;
            puntero = 1;
            num1 = "";
            num2 = "";
            num3 = "";
            num4 = "";
            num5 = "";
            num6 = "";

            signo1 = 1;
            signo2 = 1;
            signo3 = 1;

            raiz_activa = false;

            construir_ecua();

        }

        else if (operacion.equals("borrar"))
        {
            // Deletes one character from the field of the current stage. When that field is
            // already empty, it steps back to an earlier stage instead, so repeated presses unwind
            // the whole expression.
            switch (etapa)
            {
                case 1:

                    // At stage 1 an empty or "0" field has nothing to delete, so the press clears
                    // the power of ten and the sign. For example, "12" goes to "1", then to "",
                    // which the redraw shows as "0"; the next press resets pot10 and signo1.
                    if (!num1.equals("") && !num1.equals("0"))
                    {
                        num1 = borrar_ultimo_caracter(num1);
                    }
                    else
                    {
                        pot10 = 0;
                        signo1 = 1;
                    }

                    break;

                case 2:
                    if (!num2.equals(""))
                    {
                        num2 = borrar_ultimo_caracter(num2);
                    }

                    else
                    {
                        // Leaving the root also resets its sign. num1 keeps what it held; if the
                        // root key had emptied it, the redraw at stage 1 sets it to "0".
                        etapa = 1;
                        signo2 = 1;
                        raiz_activa = false;
                    }

                    break;

                case 3:

                    if (!num3.equals(""))
                    {
                        num3 = borrar_ultimo_caracter(num3);
                    }

                    else
                    {
                        // num2 keeps its value, so the user is back to typing the radicand of a
                        // plain root.
                        etapa = 2;
                    }

                    break;

                case 4:

                    if (!num4.equals(""))
                    {
                        num4 = borrar_ultimo_caracter(num4);
                    }
                    else
                    {
                        // Steps back to the latest numerator part that has content: stage 3 if a
                        // fraction under the root exists, 2 if only a root, else 1 with num1 as
                        // typed.
                        if (!num3.equals(""))
                        {
                            etapa = 3;
                        }
                        else if (!num2.equals(""))
                        {
                            etapa = 2;
                        }
                        else
                        {
                            etapa = 1;
                        }
                    }

                    break;

                case 5:

                    if (!num5.equals(""))
                    {
                        num5 = borrar_ultimo_caracter(num5);
                    }

                    else
                    {
                        // The denominator radicand sign is reset on leaving its root. The stage
                        // then goes back to the latest part holding content, testing num4, num3
                        // and num2 in turn, else stage 1.
                        signo3 = 1;

                        if (!num4.equals(""))
                        {
                            etapa = 4;
                        }
                        else if (!num3.equals(""))
                        {
                            etapa = 3;
                        }
                        else if (!num2.equals(""))
                        {
                            etapa = 2;
                        }
                        else
                        {
                            etapa = 1;
                        }
                    }

                    break;

                case 6:

                    if (!num6.equals(""))
                    {
                        num6 = borrar_ultimo_caracter(num6);
                    }

                    else
                    {
                        // num5 is tried first, so an emptied bottom fraction returns to typing the
                        // denominator radicand; the later tests match those of stage 5.
                        if (!num5.equals(""))
                        {
                            etapa = 5;
                        }
                        else if (!num4.equals(""))
                        {
                            etapa = 4;
                        }
                        else if (!num3.equals(""))
                        {
                            etapa = 3;
                        }
                        else if (!num2.equals(""))
                        {
                            etapa = 2;
                        }
                        else
                        {
                            etapa = 1;
                        }
                    }


                    break;
            }


            construir_ecua();

        }

        else if (operacion.equals("signoraiznum"))
        {
            // Flips the numerator radicand's sign only for "complejo" and only once a radicand
            // exists; construir_ecua then draws it as a minus inside the root.
            if (tipo_dato.equals("complejo") && !num2.equals(""))
            {
                if (signo2 < 0)
                {
                    signo2 = 1;
                }
                else
                {
                    signo2 = -1;
                }

                construir_ecua();
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
            }
        }

        else if (operacion.equals("signoraizden"))
        {
            // Same rule for the denominator radicand, gated on num5 and drawn inside the
            // denominator root.
            if (tipo_dato.equals("complejo") && !num5.equals(""))
            {
                if (signo3 < 0)
                {
                    signo3 = 1;
                }
                else
                {
                    signo3 = -1;
                }

                construir_ecua();
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
            }
        }


        else
            {
                // Any operacion not matched above only shows the toast.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensajeteclanovalida), Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Returns dato without its last character. dato must not be empty: length 0 leads to
     * substring(0, -1), which throws, so each caller checks first. For example, "12." gives "12"
     * and "7" gives "".
     */
    public String borrar_ultimo_caracter(String dato)
    {
        String resultado;

        if (dato.length() == 1)
        {
            resultado ="";
        }
        else
            {
                resultado = dato.substring(0, dato.length() - 1);
            }

        return resultado;
    }

    /**
     * Finds every view and wires the keys, and must run before anything touches display or the
     * buttons. Each key passes one operacion name to botones_acciones, except the power-of-ten
     * keys and OK.
     */
    public void cargar_views()
    {
        display = findViewById(R.id.numero_teclado);

        b0 = findViewById(R.id.b0);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        b7 = findViewById(R.id.b7);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);

        braiz = findViewById(R.id.braiz);
        bsigno = findViewById(R.id.bsigno);
        bborrar = findViewById(R.id.bborrar);
        breset = findViewById(R.id.breset);
        bok = findViewById(R.id.bok);
        bdivision = findViewById(R.id.bdivision);
        bcoma = findViewById(R.id.bcoma);
        b10p = findViewById(R.id.b10p);
        b10n = findViewById(R.id.b10n);

        // The power of ten changes by one per press, with no limit and for any tipo_dato, and the
        // display is redrawn at once.
        b10p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pot10++;

                construir_ecua();
            }
        });

        b10n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pot10--;

                construir_ecua();
            }
        });

        // Digit keys pass their digit as numero; the other keys pass 0, which botones_acciones
        // does not read for them.
        b0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 0);

            }
        });

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 1);

            }
        });


        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 2);

            }
        });


        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 3);

            }
        });


        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 4);

            }
        });


        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 5);

            }
        });


        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 6);

            }
        });


        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 7);

            }
        });


        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 8);

            }
        });


        b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("numero", 9);

            }
        });

        bcoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("coma", 0);

            }
        });

        braiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("raiz", 0);

            }
        });

        // OK does not go through botones_acciones. listo either stores the entry and closes, or
        // shows a toast and stays open.
        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listo();

            }
        });


        bdivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("dividir", 0);

            }
        });

        bsigno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("signo", 0);

            }
        });


        breset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("reset", 0);

            }
        });

        bborrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                botones_acciones("borrar", 0);

            }
        });

    }

    /**
     * Checks that the given fields parse as numbers, stores them with the given stage and signs
     * plus the current pot10, marks the token, and closes the screen. The sign and etapa
     * parameters hide the fields of the same name. For "complejo", a value past stage 1 keeps the
     * radicand signs of the fields.
     */
    public void guardar_casillas(String casilla1, String casilla2, String casilla3, String casilla4, String casilla5, String casilla6, int signo1, int signo2, int signo3, int etapa)
    {
        // Every call from listo passes 1 for both radicand signs, so other types always store 1
        // there. The zero results pass stage 1, so they store 1 even for "complejo".
        if (tipo_dato.equals("complejo") && etapa > 1)
        {
            signo2 = this.signo2;
            signo3 = this.signo3;
        }
        // Eleven parts are joined in the order consultar_tipo_dato reads them, with pot10 taken
        // from the field, so even a stored zero keeps the current power of ten. For example, "2",
        // "3", four empty fields, stage 2, signo1 -1 and pot10 0 give
        // "2casilla3casillacasillacasillacasillacasilla2casilla-1casilla1casilla1casilla0".
        String registro =  casilla1+"casilla"+casilla2+"casilla"+casilla3+"casilla"+casilla4+"casilla"+casilla5+"casilla"+casilla6+
                "casilla"+String.valueOf(etapa)+"casilla"+String.valueOf(signo1)+"casilla"+String.valueOf(signo2)
                +"casilla"+String.valueOf(signo3)+"casilla"+String.valueOf(pot10);

        // cada casilla no vacia debe ser un numero valido
        if (!casilla1.equals(""))
        {
            // Float.valueOf throws NumberFormatException for text that is not a number. The throw
            // happens before the editor is opened, so it leaves this method before anything is
            // written.
            Float.valueOf(casilla1);
        }

        if (!casilla2.equals(""))
        {
            Float.valueOf(casilla2);
        }

        if (!casilla3.equals(""))
        {
            Float.valueOf(casilla3);
        }

        if (!casilla4.equals(""))
        {
            Float.valueOf(casilla4);
        }

        if (!casilla5.equals(""))
        {
            Float.valueOf(casilla5);
        }

        if (!casilla6.equals(""))
        {
            Float.valueOf(casilla6);
        }


        // Both values go into one edit, so the stored entry and the changed token are applied
        // together. apply updates the preferences in memory at once and writes them to disk in the
        // background, and finish then closes the keypad.
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        editor.putString("casillas_teclado_conversor", registro);
        editor.putString("token_solicitado", tokenteclado + "ok");
        editor.apply();
        finish();
    }

    /**
     * Strips a trailing point from every field, then stores the value according to tipo_dato. For
     * "real" and "complejo", a zero anywhere in a denominator shows tecladoindeterminao and stores
     * nothing, leaving the screen open. A zero coefficient or radicand in the numerator stores a plain
     * positive "0" at stage 1. An empty last field drops back one stage and runs again.
     */
    public void listo()
    {
        // split("") yields one string per character, so the last element is the final character:
        // "12." gives ".". An empty field yields [""], whose last element never matches. Only one
        // trailing point is removed, so "0." becomes "0".
        String elultimo1 = num1.split("")[num1.split("").length -1];
        if (elultimo1.equals(".")) {
            num1 = borrar_ultimo_caracter(num1);
        }

        String elultimo2 = num2.split("")[num2.split("").length -1];
        if (elultimo2.equals(".")) {
            num2 = borrar_ultimo_caracter(num2);
        }

        String elultimo3 = num3.split("")[num3.split("").length -1];
        if (elultimo3.equals(".")) {
            num3 = borrar_ultimo_caracter(num3);
        }

        String elultimo4 = num4.split("")[num4.split("").length -1];
        if (elultimo4.equals(".")) {
            num4 = borrar_ultimo_caracter(num4);
        }

        String elultimo5 = num5.split("")[num5.split("").length -1];
        if (elultimo5.equals(".")) {
            num5 = borrar_ultimo_caracter(num5);
        }

        String elultimo6 = num6.split("")[num6.split("").length -1];
        if (elultimo6.equals(".")) {
            num6 = borrar_ultimo_caracter(num6);
        }

        // Integer types store only num1 at stage 1: "entero" keeps signo1, and "entero_positivo"
        // always stores a positive sign.
        if (tipo_dato.equals("entero"))
        {
            guardar_casillas(num1, "", "", "", "", "", signo1, 1, 1, 1);
        }

        else if (tipo_dato.equals("entero_positivo"))
        {
            guardar_casillas(num1, "", "", "", "", "", 1, 1, 1, 1);
        }

        else if (tipo_dato.equals("real") || tipo_dato.equals("complejo"))
        {
            // Each stage first falls back one stage when its last field is empty. It then checks
            // fields from the current stage backwards, refusing a zero in any denominator before
            // it looks at zeros in the numerator. A refused entry keeps every field as typed so
            // the user can correct it.
            switch (etapa)
            {
                case 1: //listo despues de la 1era cifra

                    // num1 cannot be empty here because construir_ecua sets it to "0" at stage 1,
                    // so Float.valueOf gets a number. A zero stores a plain "0" and also resets
                    // signo1, so no negative zero is shown or kept.
                    if (Float.valueOf(num1) == 0)
                    {
                        signo1 = 1;
                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                    }
                    else
                    {
                        guardar_casillas(num1, "", "", "", "", "", signo1, 1, 1, 1);
                    }

                    break;

                case 2: //solo num1 arriba sqrt

                    // With no radicand the root is dropped: an empty coefficient becomes "0", the
                    // stage falls to 1 and listo runs again. For example, "3", root, then OK
                    // stores "3".
                    if (num2.equals(""))
                    {
                        if (num1.equals(""))
                        {
                            num1 = "0";
                        }

                        etapa = 1;
                        construir_ecua();
                        // Each fallback lowers etapa by one, so the chain of listo calls ends at
                        // stage 1 at the latest.
                        listo();
                    }

                    else
                        {
                            // A zero radicand, or a zero coefficient, makes the whole value zero,
                            // which is stored as a plain positive "0".
                            if (Float.valueOf(num2) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }

                            else if (!num1.equals(""))
                            {
                                if (Float.valueOf(num1) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else
                                    {
                                        guardar_casillas(num1, num2, "", "", "", "", signo1, 1, 1, 2);
                                    }
                            }
                            else //no hay num1
                                {
                                    // An empty num1 is stored as it is and means a bare root;
                                    // construir_ecua redraws it that way on the next open.
                                    guardar_casillas(num1, num2, "", "", "", "", signo1, 1, 1, 2);
                                }
                        }

                    break;

                case 3: //solo sqrt en fraccion arriba
                    // An empty bottom drops back to the plain root and runs again, so
                    // \sqrt{\frac{1}{}} is stored as a root of 1.
                    if (num3.equals(""))
                    {
                        etapa = 2;
                        construir_ecua();
                        listo();
                    }
                    else
                    {
                        // The bottom of the fraction under the root is tested before its top, so a
                        // zero bottom gives the toast even when the top is also zero.
                        if (Float.valueOf(num3) == 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                        }

                        else if (Float.valueOf(num2) == 0)
                        {
                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                        }

                        else if (!num1.equals(""))
                        {
                            if (Float.valueOf(num1) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }
                            else
                                {
                                    guardar_casillas(num1, num2, num3, "", "", "", signo1, 1, 1, 3);
                                }

                        }

                        else //no hay num1
                            {
                                guardar_casillas(num1, num2, num3, "", "", "", signo1, 1, 1, 3);
                            }

                    }

                    break;

                case 4: //sd4

                    // With no denominator typed, the fraction is dropped and the stage falls to 3.
                    // Stage 3 then falls on to 2 and to 1 while its own last field is empty. For
                    // example, "5", division, then OK stores "5".
                    if (num4.equals(""))
                    {
                        etapa = 3;
                        construir_ecua();
                        listo();
                    }
                    else
                    {
                        // The outer denominator is checked first. The numerator branch that runs
                        // next depends on the latest filled numerator part: num3, then num2, then
                        // num1 alone.
                        if (Float.valueOf(num4) == 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                        }

                        else if (!num3.equals("")) //hay fraccion
                        {
                            if (Float.valueOf(num3) == 0)
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                            }

                            else if (Float.valueOf(num2) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }

                            else if (!num1.equals("")) //num1 existe
                            {
                                if (Float.valueOf(num1) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else
                                    {
                                        // signo2 and signo3 are passed as 1; guardar_casillas keeps
                                        // the radicand signs only for "complejo".
                                        guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                    }
                            }

                            else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                }

                        }

                        else if (!num2.equals(""))
                        {
                            // The numerator has a plain root, with the same zero rules as stage 2;
                            // num3 stays empty in the stored record.
                            if (Float.valueOf(num2) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }

                            else
                            {
                                if (!num1.equals(""))
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                }
                            }
                        }

                        else
                            {
                                // The numerator is only the coefficient; num2 and num3 are stored
                                // empty.
                                if (!num1.equals(""))
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, "", "", signo1, 1, 1, 4);
                                }
                            }

                    }
                    break;

                case 5: //sd5
                    // An empty denominator radicand returns to stage 4, keeping num4 as the whole
                    // denominator.
                    if (num5.equals(""))
                    {
                        etapa = 4;
                        construir_ecua();
                        listo();
                    }
                    else
                    {
                        // A zero radicand or a zero coefficient in the denominator makes it zero,
                        // so both are refused before the numerator is looked at. The branches
                        // below repeat the numerator rules of stage 4, grouped by whether num4 is
                        // set.
                        if (Float.valueOf(num5) == 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                        }
                        else if (!num4.equals("")) //hay sd4
                        {
                            if (Float.valueOf(num4) == 0)
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                            }

                            else if (!num3.equals("")) //fraccion
                            {
                                if (Float.valueOf(num3) == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                }
                                else if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else if (!num1.equals("")) //num1 existe
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }

                                    else
                                    {
                                        // All five fields are stored with stage 5; empty ones keep
                                        // their positions in the record, and construir_ecua skips
                                        // them the same way when it redraws.
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                                }

                                else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                            }

                            else if (!num2.equals("")) //raiz sin fraccion
                            {
                                if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }

                                else if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                                }

                                else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                            }

                            else //no hay raiz en el numerador
                            {
                                if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                                }

                                else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                            }

                        } //end !num4.equals("")

                        else if (!num3.equals("")) //hay fraccion sd3 arriba
                        {
                            // With num4 empty, the denominator is the root of num5 alone, already
                            // checked non-zero, so only the bottom of the numerator fraction can
                            // still make the value indeterminate.
                            if (Float.valueOf(num3) == 0)
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                            }

                            else if (Float.valueOf(num2) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }

                            else if (!num1.equals("")) //existe 1
                            {
                                if (Float.valueOf(num1) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                            }

                            else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                }
                        } //end !num3.equals("")

                        else if (!num2.equals(""))//raiz sin fraccion
                        {
                            if (Float.valueOf(num2) == 0)
                            {
                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                            }
                            else if(!num1.equals("")) //existe 1
                            {
                                if (Float.valueOf(num1) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                            }

                            else //no hay num1
                            {
                                guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                            }
                        }

                        else // solo hay num1
                            {
                                // Only num1 is in the numerator; an empty num1 over a root
                                // denominator is stored empty at stage 5.
                                if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, num5, "", signo1, 1, 1, 5);
                                }
                            }

                    }

                    break;

                case 6: //sd6 toda fraccion
                    // An empty bottom of the denominator fraction returns to stage 5, where num5
                    // is taken as the plain radicand.
                    if (num6.equals(""))
                    {
                        etapa = 5;
                        construir_ecua();
                        listo();
                    }
                    else
                    {
                        // num6 is checked first, then num5 as the top under the denominator root;
                        // either being zero makes the denominator zero.
                        if (Float.valueOf(num6) == 0)
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                        }
                        else if (num5.equals(""))
                        {
                            // With num5 empty, the checks repeat those of stage 5 minus the num5
                            // test, grouped by num4, then num3, then num2.
                            if (!num4.equals(""))
                            {
                                if (Float.valueOf(num4) == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                }

                                else if (!num3.equals("")) //hay fraccion
                                {
                                    if (Float.valueOf(num3) == 0)
                                    {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                    }
                                    else if (Float.valueOf(num2) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else if (!num1.equals("")) //num1 existe
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }

                                        else
                                        {
                                            // All six fields are stored with stage 6. Empty
                                            // earlier fields keep their positions, and
                                            // construir_ecua picks the same numerator branch from
                                            // them on the next open.
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                    }

                                    else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                                else if (!num2.equals("")) //raiz sin fraccion
                                {
                                    if (Float.valueOf(num2) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }

                                    else if (!num1.equals("")) //existe 1
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }
                                        else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                    }

                                    else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                                else //no hay raiz en el numerador
                                {
                                    if (!num1.equals("")) //existe 1
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }
                                        else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                    }

                                    else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                            } //end !num4.equals("")

                            else if (!num3.equals("")) //hay fraccion sd3 arriba
                            {
                                if (Float.valueOf(num3) == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                }

                                else if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }

                                else if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                }
                            } //end !num3.equals("")

                            else if (!num2.equals("")) //raiz sin fraccion
                            {
                                if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }
                                else if(!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                }
                            }

                            else // solo hay num1
                            {
                                if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                                }

                                else //no hay num1
                                {
                                    guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                }
                            }


                        } //end num5.equals("")

                        else //hay fraccion de denominador
                        {
                            // num5 is the top of the fraction under the denominator root, so a
                            // zero there makes the denominator zero and is refused.
                            if (Float.valueOf(num5) == 0)
                            {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                            }

                            else if (!num4.equals(""))
                            {
                                // From here the numerator rules match stage 4, chosen first by
                                // whether num4 is set and then by the latest filled numerator
                                // part.
                                if (Float.valueOf(num4) == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                }

                                else if (!num3.equals("")) //hay fraccion raiz arriba
                                {
                                    if (Float.valueOf(num3) == 0)
                                    {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                    }
                                    else if (Float.valueOf(num2) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else if (!num1.equals("")) //existe 1
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }
                                        else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                    }
                                    else //no hay num1
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }

                                }

                                else if (!num2.equals("")) //hay raiz de num
                                {
                                    if (Float.valueOf(num2) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }

                                    else if (!num1.equals("")) //existe 1
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }
                                        else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                    }

                                    else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                }

                                else //solo hay num1
                                    {
                                        if (!num1.equals(""))
                                        {
                                            if (Float.valueOf(num1) == 0)
                                            {
                                                guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                            }
                                            else
                                                {
                                                    guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                                }
                                        }

                                        else
                                            {
                                                guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                            }
                                    }

                            } //end !num4.equals("")

                            else if (!num3.equals("")) //sd3 hay fraccion
                            {
                                // With num4 empty, only the fraction under the numerator root can
                                // still hold a zero bottom.
                                if (Float.valueOf(num3) == 0)
                                {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.tecladoindeterminao), Toast.LENGTH_SHORT).show();
                                }
                                else if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }

                                else if (!num1.equals("")) //existe 1
                                {
                                    if(Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                }

                                else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                            }

                            else if (!num2.equals("")) //sd2 hay raiz de num
                            {
                                // The numerator is a plain root, so a zero radicand or coefficient
                                // stores a plain "0".
                                if (Float.valueOf(num2) == 0)
                                {
                                    guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                }

                                else if (!num1.equals("")) //existe 1
                                {
                                    if (Float.valueOf(num1) == 0)
                                    {
                                        guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                    }
                                    else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                }

                                else
                                    {
                                        guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                    }
                            }

                            else //solo hay num1
                                {
                                    // The numerator is only num1; a zero stores "0", and anything
                                    // else, empty included, keeps every field as typed.
                                    if (!num1.equals("")) //existe 1
                                    {
                                        if (Float.valueOf(num1) == 0)
                                        {
                                            guardar_casillas("0", "", "", "", "", "", 1, 1, 1, 1);
                                        }
                                        else
                                            {
                                                guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                            }
                                    }

                                    else
                                        {
                                            guardar_casillas(num1, num2, num3, num4, num5, num6, signo1, 1, 1, 6);
                                        }
                                }

                        }

                    }

                    break;

            }
        }

    }

}
