package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import io.github.kexanie.library.MathView;

/**
 * Lets the user pick a magnitude and enter a value through a separate keyboard activity. It then
 * lists that value converted into every unit of the magnitude.
 */
public class MainActivity extends AppCompatActivity {

    String[][] magnitud_elegida;
    int puntero_unidad=0;
    LinearLayout menu_magnitudes, solicitud_titulo, medida_dada;
    ListView lista_conversiones;
    MathView valor_numero;
    String[] casillas;
    String token_teclado="0";
    int frecuencia_publicidad = 3; //se muestra cuando se acumulan 3
    private InterstitialAd mInterstitialAd;
    
    ImageView noticia_img;
    RelativeLayout pantallita;

    /**
     * The value is wrapped in display-math delimiters and coloured white.
     */
    String abro_blanco="$$\\color{#ffffff}{";
    String cierro="}$$";

    
    /**
     * 0 shows the magnitude menu and news image. Any other value shows the input, the value and
     * the result list. GONE frees the space, unlike INVISIBLE.
     */
    public void interfaz(int decision){
        if(decision==0){
            solicitud_titulo.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            medida_dada.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            lista_conversiones.setVisibility(View.GONE); //queda nulo y no ocupa espacio
            menu_magnitudes.setVisibility(View.VISIBLE); //Se ocupa el espacio
            noticia_img.setVisibility(View.VISIBLE);
            pantallita.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blanco));

        }else{
            solicitud_titulo.setVisibility(View.VISIBLE); //Se ocupa el espacio
            medida_dada.setVisibility(View.VISIBLE); //Se ocupa el espacio
            lista_conversiones.setVisibility(View.VISIBLE); //Se ocupa el espacio
            //linea elimina las noticias
            noticia_img.setVisibility(View.GONE);
            menu_magnitudes.setVisibility(View.GONE);
            pantallita.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color0)); //color0

        }
    }

    public void abrir_teclado(){
        //token aleatorio para reconocer la respuesta del teclado
        token_teclado=String.valueOf((int) (Math.random()*999999.0) + 1);
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        editor.putString("token_solicitado", token_teclado);
        editor.putString("tipo_dato_teclado_1569874conversor", "real");
        // Written in the same 11-field "casilla" format that recibir_teclado splits, so casillas
        // must already hold at least 11 entries. apply() updates the in-memory preferences at
        // once, so the keyboard activity started next reads these values.
        editor.putString("casillas_teclado_conversor",casillas[0]+"casilla"+casillas[1]+"casilla"+casillas[2]  +"casilla"+casillas[3]+"casilla"+casillas[4]+"casilla"+casillas[5]+"casilla"+casillas[6]+"casilla"+casillas[7]+"casilla"+casillas[8]+"casilla"+casillas[9]+"casilla"+casillas[10] );
        editor.apply();
        startActivity(new Intent(this, teclado_numerico_conversor.class));
    }

    public double valor_ecua(String [] in){
        String car1 = in[0];
        String car2 = in[1];
        String car3 = in[2];
        String car4 = in[3];
        String car5 = in[4];
        String car6 = in[5];
        int signo = Integer.parseInt(in[7]);
        //las casillas vacías valen 1
        double v1 = car1.equals("") ? 1.0 : Double.parseDouble(car1);
        double v2 = car2.equals("") ? 1.0 : Double.parseDouble(car2);
        double v3 = car3.equals("") ? 1.0 : Double.parseDouble(car3);
        double v4 = car4.equals("") ? 1.0 : Double.parseDouble(car4);
        double v5 = car5.equals("") ? 1.0 : Double.parseDouble(car5);
        double v6 = car6.equals("") ? 1.0 : Double.parseDouble(car6);
        // Empty operands count as 1 and in[7] carries the sign. in[10] is not used here; callers
        // scale by it. Operands "3","8","2" with the rest empty and sign 1 give
        // 3*sqrt(8/2)/(1*sqrt(1)) = 6. A zero operand yields infinity or NaN rather than an
        // exception.
        return signo * (v1 * Math.sqrt(v2 / v3)) / (v4 * Math.sqrt(v5 / v6));
    }

     @Override
     public void onResume() {
         super.onResume();
         // Picks up the keyboard result each time the activity returns to the foreground.
         recibir_teclado();
     }

     
     
     public String borrar_ultimo_caracter(String in){
        // A single character becomes empty.
        if (in.length()==1){
            in="";
        }else{
        in=in.substring(0, in.length() - 1);}
        return  in;
     }

    public void recibir_teclado(){
        SharedPreferences preferences = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
        String teclado_token  = preferences.getString("token_solicitado", "123456789");
        // The stored token must carry two extra trailing characters beyond the one written in
        // abrir_teclado, because both are stripped before comparing. The untouched value from
        // abrir_teclado therefore never matches. The default "123456789" shrinks to "1234567",
        // seven digits, which no token of at most six digits can equal.
        teclado_token=borrar_ultimo_caracter(teclado_token);
        teclado_token=borrar_ultimo_caracter(teclado_token);
        if(teclado_token.equals(token_teclado)) {
            String construir;
            // Fields are split on "casilla": 0 to 5 are operands, 6 the layout type, 7 the sign, 8
            // the inner sign, 10 the power of ten. The default yields 11 fields, the count every
            // reader indexes up to. String.split drops trailing empty fields, so field 10 must be
            // non-empty.
            casillas = preferences.getString("casillas_teclado_conversor", "0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0").split("casilla");
            construir=abro_blanco + "\\large{" + construir_ecua(casillas) + "}" + cierro;
            valor_numero.setText(construir);
            guardarcasillas_preferences();
            lanzar_publicidad_o_conversion();
        }
    }

    public void lanzar_publicidad_o_conversion(){
        if(mInterstitialAd != null){
            SharedPreferences preferences = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
            // The count starts at 2 on first use and wraps to 1 after 1000. With a frequency of 3
            // the ad shows at 3, 6, ..., 999, and on those calls the list is not refreshed here.
            int conteo = preferences.getInt("conteo_publicidad", 1) + 1;
            if(conteo > 1000){ //reinicio del contador
                conteo = 1;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("conteo_publicidad", conteo);
            editor.apply();
            if(conteo % frecuencia_publicidad == 0){
                mInterstitialAd.show(this);
                requestNewInterstitial();
            }else{
                ejecutar_conversiones(magnitud_elegida, puntero_unidad);
            }
        }else{
            ejecutar_conversiones(magnitud_elegida, puntero_unidad);
        }
    }

    public void guardarcasillas_preferences(){
        SharedPreferences.Editor editor = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE).edit();
        // Saved under a different key from the one sent to the keyboard.
        editor.putString("casillasvariable1123456424conversor",casillas[0]+"casilla"+casillas[1]+"casilla"+casillas[2]  +"casilla"+casillas[3]+"casilla"+casillas[4]+"casilla"+casillas[5]+"casilla"+casillas[6]+"casilla"+casillas[7]+"casilla"+casillas[8]+"casilla"+casillas[9]+"casilla"+casillas[10] );
        editor.apply();
    }
    
    public String quitar_ceros_del_final_decimal(String in){
        String saliente="";
        Log.d("entrante ceros = ",in);

              double in2= Double.parseDouble(in);
                            // Whole values become long text here, so "3.0" turns into "3" before
                            // the zero trimming.
                            if(in2%1 == 0 ){//sin decimales
                                in= String.valueOf( (long)in2  ); //aseguro sin decimales
                            }

                            // Lower-casing lets the "e" check catch Java's "E". Text in exponent
                            // form keeps its zeros.
                            in=in.toLowerCase().replace(",", ".");

                            if(in.contains(".") && (!in.contains("e"))){ //si contiene decimal y no es exponencial
                                String[] divisor = in.split(""); //separacion de caracter
                                for (int i=(divisor.length-1); i>=0; i--){//recorrer desde el final
                                        // Walks back from the end, turning trailing zeros and the
                                        // decimal point into the marker "V", and stops at the
                                        // first other character. The second loop drops the
                                        // markers, so "12.500" becomes "12.5".
                                        if(divisor[i].equals("0") || divisor[i].equals(".")) {//si es cero -> cambiar por basura ó si es punto -> cambiar por basura ó
                                            divisor[i] = "V";//esto es la basura
                                            if (divisor[i].equals(".")) {
                                                Log.d("rompio punto ", String.valueOf(i));
                                            }
                                        }else{ //si es cualquier otra cosa romper y devolver el valor de in
                                            break;
                                        }
                                }
                                for (int i=0; i<divisor.length; i++){ //recorrer totalidad
                                    if(divisor[i].equals("V")){
                                        ;}else{
                                        saliente = saliente + divisor[i]; //escribir sino la basura
                                    }
                                }
                                in=saliente;
                            }
        Log.d("saliente ceros = ",in);

    return in;
    }


    public String conversion(String primero , String segundo){ //primero: unidad de origen, segundo: unidad de destino

        String salida="";
        if(segundo.equals("kelvin") || segundo.equals("celsius")|| segundo.equals("fahrenheit")|| segundo.equals("reaumur")|| segundo.equals("rankine")) {
            double valor=valor_ecua(casillas);
            // The power of ten is applied before the offsets because these scales are not
            // proportional. 2 with exponent 2 in kelvin is 200 K, which becomes -73.15 in celsius.
            valor = valor*(Math.pow(10,Integer.parseInt(casillas[10])));
            //de la unidad de origen a celsius
            if (primero.equals("kelvin")){ //----------------------> Kelvin
                valor = valor-(273.15);
            }else if (primero.equals("celsius")) { //----------------------> celsius

            }else if (primero.equals("fahrenheit")) { //----------------------> fahrenheit
                valor=valor-32;
                valor=valor*5.0/9.0;

            }else if (primero.equals("reaumur")) { //----------------------> reaumur
                valor = valor*5.0/4.0;

            }else if (primero.equals("rankine")) { //----------------------> rankine
                valor=(valor-491.67)*5.0/9.0;
            }else{
                valor=0;
            }

            //de celsius a la unidad de destino
            if (segundo.equals("kelvin")){ //----------------------> Kelvin
                valor = valor+273.15;
            }else if (segundo.equals("celsius")) { //----------------------> celsius

            }else if (segundo.equals("fahrenheit")) { //----------------------> fahrenheit
                valor=(valor*9.0/5.0)+32.0;

            }else if (segundo.equals("reaumur")) { //----------------------> reaumur
                valor = (valor*4.0/5.0);

            }else if (segundo.equals("rankine")) { //----------------------> rankine
                valor=(valor*9.0/5.0)+491.67;
            }else{
                valor=0;
            }
            salida=String.valueOf(valor);
            salida=quitar_ceros_del_final_decimal(salida);

        }else{
            double ent= valor_ecua(casillas); //entero a convertir

            // Other units are codes "<factor>por<power of ten>", and both parts are required. 2
            // from "1por3" to "1por0" with casillas[10]=0 gives 1/1*2*10^(3-0) = 2000.
            String [] inicial = primero.split("por");

            String [] relacion = segundo.split("por");

            double resul = (Double.parseDouble(inicial[0]) /  Double.parseDouble(relacion[0])) * ent;

            // Parsed as a double here, so the power part may be fractional. conversion2 parses it
            // with Integer.parseInt, which throws NumberFormatException on "0.5".
            Double s1 = Double.parseDouble(inicial[1]) - Double.parseDouble(relacion[1]);
            resul= resul* Math.pow(10, s1 + Integer.parseInt( casillas[10] )); // diferencia de potencias mas el exponente de la casilla
            salida=String.valueOf(resul);
        }

            // String.valueOf(double) writes E notation when the magnitude is below 10^-3 or at
            // least 10^7, so only such values take this branch. The rest have at most seven
            // integer digits.
            if (salida.toLowerCase().contains("e")) {
                String[] separacion = salida.toLowerCase().split("e");

                // The mantissa is cut to nine characters, counting sign and point; it is
                // truncated, not rounded.
                if (separacion[0].length() > 9) {//si tiene muchos decimales
                    String[] decimales_de_maximo = separacion[0].split("");
                    separacion[0] = "";
                    for (int i = 0; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            separacion[0] = separacion[0] + decimales_de_maximo[i];
                        }
                    }
                }

                separacion[0]=quitar_ceros_del_final_decimal(separacion[0]);

                return separacion[0]+ " x10<sup><small>"+separacion[1]+"</small></sup>";
            } else {
                double nume = Double.parseDouble(salida);

                if (nume % 1 == 0) { //sin decimales
                    salida = String.valueOf((long) nume);//entero entero
                    if(salida.length()> 9){//si tiene muchas cifras
                        String pose="";
                        String[] decimales_de_maximo = salida.split("");
                        pose = pose + decimales_de_maximo[1]; //posicion
                        salida="";
                        for (int i = 1; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                            if (i < 9) {
                                salida = salida + decimales_de_maximo[i];
                            }
                        }
                        salida=quitar_ceros_del_final_decimal(pose+"."+salida);
                        salida = salida + " x10<sup><small>"+String.valueOf(decimales_de_maximo.length-1)+"</small></sup>";
                    }

                } else {// con decimales
                    //descomponer variable
                    String poscoma="";
                    nume=(long) nume; //elimino los decimales para ver como está en entero
                    String enteros=String.valueOf((long) nume);  //quito decimales para saber cuantos enteros hay
                    // Five or more integer digits: the point is removed and the digits are
                    // rewritten as a mantissa times 10 to the integer-digit count minus one. For
                    // example, 12345.6 gets x10^4.
                    if(enteros.length() > 4){//más de 4 exponente
                        Log.d("antes del antes1 = ",salida);
                        //elimino todos los puntos
                        salida=salida.replace(".", "");
                        salida=salida.replace(",", "");
                        salida=salida.replace(" ", "");

                        Log.d("antes del antes = ",salida);
                        String[] dec=salida.split("");

                        Log.d("retornado antes = ",salida);
                        poscoma = poscoma + dec[1]+"."; //posicion
                        for (int i = 2; i < dec.length; i++) { //limitar a 9 caracteres
                            if (i < 9) {
                                if(!dec[i].equals(".") && !dec[i].equals(",")){ //limpieza de puntos
                                    poscoma = poscoma + dec[i];
                                }
                            }
                        }
                        poscoma=quitar_ceros_del_final_decimal(poscoma);

                        salida = poscoma + " x10<sup><small>"+String.valueOf(enteros.length()-1)+"</small></sup>";
                        Log.d("retornado despues = ",salida);
                    }else {
                        String[] dec = salida.split("");
                        String recorte = "";
                        // Truncated, not rounded.
                        for (int i = 0; i < dec.length; i++) { //limitar a 9 caracteres
                            if (i < 9) {
                                recorte = recorte + dec[i];
                            }
                        }
                        salida=quitar_ceros_del_final_decimal(recorte);
                    }
                }
            }//fin salida normal

        return salida;
    }

    public void ejecutar_conversiones(String[][] entrante, int prodcto_elegido) {

        // clone() copies only the outer array; the rows stay shared with magnitud_elegida.
        entrante = entrante.clone();

        ArrayList<ListadoConversion> lead = RellenarListadoConversiones.getInstance().getLeads();
        AdaptadorListaConversiones adaptador = new AdaptadorListaConversiones(this, lead);

        boolean sw = false;
        // Row 0 gives the names shown and row 2 the unit codes; both must be at least as long as
        // row 0. Every row is converted from the chosen unit, itself included, and sw alternates
        // true and false per row.
        for(int i=0; i<entrante[0].length; i++){ //imprimo la misma distancia que el primer dato
            sw=!sw;
            //obtener conversion de 2 productos
            String din =  conversion(entrante[2][prodcto_elegido],entrante[2][i]); //valor entero o decimal;
            adaptador.add(new ListadoConversion(din, entrante[0][i] , sw));
        }
        //fin de todas las conversiones
        lista_conversiones.setAdapter(adaptador);
        //Aqui met d clic las hojas
        lista_conversiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The toast text comes from row 1 of magnitud_elegida, matched by list position.
                Toast.makeText(getApplicationContext(), magnitud_elegida[1][i], Toast.LENGTH_SHORT).show();
            }
        });
    }


    

    public String construir_ecua(String [] in) {

        // in[6] picks the layout, 1 to 6; any other value shows the first operand alone. in[7]
        // below zero prefixes a minus. in[8] below zero puts a minus inside the root, in layout 4
        // only.
        int ty = Integer.parseInt(in[6]);
        String valor;

        String car1 =  (String) in[0];
        String car2 =  (String) in[1];
        String car3 =  (String) in[2];
        String car4 =  (String) in[3];
        String car5 =  (String) in[4];
        String car6 =  (String) in[5];

        int t = Integer.parseInt(in[7]);
        int c =Integer.parseInt(in[8]);
        int exponente_exterior =Integer.parseInt(in[9]);
        String pulento_del_exponente_signo="";
        if(t < 0) {
            pulento_del_exponente_signo=pulento_del_exponente_signo+"-";
        }

        switch (ty) {
            case 1:
                // An empty first operand is shown as 0.
                if(car1.equals("")){car1="0";};valor= pulento_del_exponente_signo+car1;break; // 1
            case 2:valor=          pulento_del_exponente_signo+car1+"\\sqrt{"+car2+"}";break; // 2
            case 3:valor=          pulento_del_exponente_signo+car1+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";break; // 3
            case 4:
                valor= pulento_del_exponente_signo+"\\frac{"+car1; // 4
                if(!car3.equals("")){
                    valor=valor+"\\sqrt{";

                    if(c < 0) {
                        valor=valor+"-";
                    }

                    valor=valor+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"}";
                break;
            case 5:
                valor=pulento_del_exponente_signo+"\\frac{"+car1; // 5
                if(!car3.equals("")){valor=valor+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"\\sqrt{"+car5+"}}";
                break;
            case 6:
                valor=pulento_del_exponente_signo+"\\frac{"+car1; // 6
                if(!car3.equals("")){valor=valor+"\\sqrt{"+"\\frac{"+car2+"}{"+car3+"}}";
                }else{
                    if(!car2.equals("")){
                        valor=valor+"\\sqrt{"+car2+"}";
                    }
                }
                valor=valor+"}{"+car4+"\\sqrt{"+"\\frac{"+car5+"}{"+car6+"}}}";
                break;
            default: valor=pulento_del_exponente_signo+car1;
        }
        exponente_exterior = Integer.parseInt( in[10] );
        // A zero power is left out of the formula.
        if(exponente_exterior!=0){
            valor= valor + " \\space *10^{"+String.valueOf(exponente_exterior)+"}" ;
        }

        return valor;
    }

    /**
     * Same arithmetic as the non-temperature branch of conversion, but the output uses LaTeX
     * "*10^{}" instead of an HTML superscript, and trailing zeros are kept.
     */
    public String conversion2(String primero , String segundo){

        String salida="";
        double ent= valor_ecua(casillas); //entero a convertir

        String [] inicial = primero.split("por");

        String [] relacion = segundo.split("por");

        double resul = (Double.parseDouble(inicial[0]) /  Double.parseDouble(relacion[0])) * ent;

        int s1 = Integer.parseInt(inicial[1]) - Integer.parseInt(relacion[1]);
        resul= resul* Math.pow(10, s1 + Integer.parseInt( casillas[10] )); // diferencia de potencias mas el exponente de la casilla

        //cientifica
        salida=String.valueOf(resul);

        if(salida.toLowerCase().contains("e")){ //preparar la cientifica
            String [] separacion = salida.toLowerCase().split("e");
            if(separacion[0].length() > 9){//si tiene muchos decimales
                String[]decimales_de_maximo = separacion[0].split("");
                separacion[0]="";
                for (int i=0; i<decimales_de_maximo.length; i++){ //limitar a 9 caracteres
                    if(i<9){
                        separacion[0] = separacion[0] + decimales_de_maximo[i];
                    }
                }
            }
            salida = separacion [0] + " \\space *10^{" + separacion[1]+ "}";
        }else{////preparar la cientifica o algo así normal

            double nume= Double.parseDouble(salida);
            if(nume%1 == 0) { //sin decimales
                salida=String.valueOf((long) nume);//entero entero

                if(salida.length()> 9){//si tiene muchas cifras
                    String[] decimales_de_maximo = salida.split("");
                    String pose = "";
                    pose = pose + decimales_de_maximo[1]+".";
                    for (int i = 1; i < decimales_de_maximo.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            pose = pose + decimales_de_maximo[i];
                        }
                    }
                    salida = pose +" \\space *10^{" + String.valueOf(decimales_de_maximo.length-1)+ "}";
                }



            }else{// con decimales
                //descomponer variable
                String pose="";
                String poscoma="";
                nume=(long) nume; //elimino los decimales para ver como está en entero
                String enteros=String.valueOf((long) nume);  //quito decimales para saber cuantos enteros hay
                if(enteros.length() > 4){//más de 4 exponente
                    Log.d("antes del antes1 = ",salida);
                    //elimino todos los puntos
                    salida=salida.replace(".", "");
                    salida=salida.replace(",", "");
                    salida=salida.replace(" ", "");

                    Log.d("antes del antes = ",salida);
                    String[] dec=salida.split("");

                    Log.d("retornado antes = ",salida);
                    pose = pose + dec[1]; //posicion
                    poscoma = pose + "."; //posicion
                    for (int i = 2; i < dec.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            if(!dec[i].equals(".") && !dec[i].equals(",")){ //limpieza de puntos
                                poscoma = poscoma + dec[i];
                            }
                        }
                    }
                    salida = poscoma + " \\space *10^{"+String.valueOf(enteros.length()-1)+"}";
                    Log.d("retornado despues = ",salida);
                }else {
                    String[] dec = salida.split("");
                    String recorte = "";
                    for (int i = 0; i < dec.length; i++) { //limitar a 9 caracteres
                        if (i < 9) {
                            recorte = recorte + dec[i];
                        }
                    }
                    salida = recorte;
                }



            }



        }



            return salida;


    }


}
