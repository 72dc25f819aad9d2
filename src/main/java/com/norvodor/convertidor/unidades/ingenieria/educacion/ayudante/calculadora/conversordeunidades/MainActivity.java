package com.norvodor.convertidor.unidades.ingenieria.educacion.ayudante.calculadora.conversordeunidades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import io.github.kexanie.library.MathView;

/**
 * Main screen. It shows the magnitude menu and the value and unit of the chosen magnitude, and it
 * opens the unit pickers. It also runs the consent check that decides whether ads load.
 */
public class MainActivity extends AppCompatActivity {

    RelativeLayout pantallita;
    TextView titulo,valor_simbolo;


    LinearLayout solicitud_titulo,solicitud_numero,solicitud_simbolo,medida_dada,menu_magnitudes;
    MathView valor_numero;
    ListView  lista_conversiones;

    String token_teclado="0";
    ImageButton atras;
    // Guarda los tados en memoria permanente ----------------------------------------------------------------
    String[] casillas;

    // PARA CAMBIAR LA VENTANILLA ----------------------------------------------------------
    String abro_blanco="$$\\color{#ffffff}{";
    /**
     * This closes both abro_blanco and abro_azul. Each opening string needs it after the content,
     * or the $$ display-math pair stays open.
     */
    String cierro="}$$";
    String abro_azul="$$\\color{#016F8D}{";
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    Boolean publicidad_real;
    int frecuencia_publicidad=3;

    ImageView imagen_noticia;
    ImageView noticia_img;

    /**
     * Row 0 holds the unit symbols and row 1 the names shown in the pickers. Both rows share the
     * index puntero_unidad, so they must have the same length and order.
     */
    String[][] magnitud_elegida;
    public AlertDialog mieleccion;
    /**
     * This indexes both rows of magnitud_elegida. It is restored from preferences, so it must stay
     * within the unit list of the restored magnitude.
     */
    int puntero_unidad=0;
    String magnitud_actual="longitud";
    String vengo_de="nada";

    TextView tx_aceleracion;
    TextView tx_almacenamientodedatos;
    TextView tx_anchodebanda;
    TextView tx_angulo;
    TextView tx_area;
    TextView tx_campomagnetico;
    TextView tx_cantidaddeluz;
    TextView tx_cantidaddesustancia;
    TextView tx_capacidadelectrica;
    TextView tx_cargaelectrica;
    TextView tx_caudalvolumetrico;
    TextView tx_conductanciaelectrica;
    TextView tx_consumodecombustible;
    TextView tx_densidad;
    TextView tx_dosisabsorbida;
    TextView tx_dosisequivalente;
    TextView tx_energia;
    TextView tx_flujodemasa;
    TextView tx_flujoluminoso;
    TextView tx_flujomagnetico;
    TextView tx_frecuencia;
    TextView tx_fuerza;
    TextView tx_fuerzamagnetomotriz;
    TextView tx_iluminancia;
    TextView tx_induccionmagnetica;
    TextView tx_inductancia;
    TextView tx_intensidadelectrica;
    TextView tx_intensidadluminosa;
    TextView tx_longitud;
    TextView tx_luminancia;
    TextView tx_masa;
    TextView tx_masamolar;
    TextView tx_momentodefuerza;
    TextView tx_potencia;
    TextView tx_potencialelectrico;
    TextView tx_presion;
    TextView tx_radioactividad;
    TextView tx_resistenciaelectrica;
    TextView tx_temperatura;
    TextView tx_tiempo;
    TextView tx_velocidad;
    TextView tx_viscosidadcinematica;
    TextView tx_viscosidaddinamica;
    TextView tx_volumen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The activity is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Carga de la noticia
        noticia_img = findViewById(R.id.noticia);
        noticia_img.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), anunciofamiliaapps.class);
            startActivity(intent);
        });

        // cargar_datos_publicidad opens this same preferences file by name, so the two names must
        // match.
        SharedPreferences prefs = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);

        String cadena_casillas =  prefs.getString("casillasvariable1123456424conversor","0casillacasillacasillacasillacasillacasilla1casilla1casilla1casilla1casilla0");
        // The saved boxes live in one string joined by the word "casilla". String.split drops
        // trailing empty strings, so a saved value that ends in the separator comes back as a
        // shorter array.
        casillas = cadena_casillas.split("casilla");

        magnitud_actual=prefs.getString("magnitud_actual_conversor","longitud");
        puntero_unidad=prefs.getInt("puntero_unidad_conversor",0);
        // --------------------------------------------------------------------------------------------------------------------------------------


        valor_numero = findViewById(R.id.numerovariable);


        // The built value is wrapped in white-coloured display math at large size for MathView.
        String construir = abro_blanco + "\\large{" + construir_ecua(casillas)+"}"+cierro;
        valor_numero.setText(construir);



        // ------------------------------------------------------------------------


        // CARGO LA PANTALLITA PRINCIPAL
        pantallita = findViewById(R.id.pantallita);


        titulo = findViewById(R.id.variabletitulo);

        solicitud_titulo = findViewById(R.id.titulo);
        solicitud_numero = findViewById(R.id.solicitud_numero);
        solicitud_simbolo = findViewById(R.id.solicitud_simbolo);
        valor_simbolo = findViewById (R.id.unidadsimbolo);

        lista_conversiones = findViewById(R.id.listaconversiones);
        medida_dada = findViewById(R.id.medida_dada);
        menu_magnitudes = findViewById(R.id.menu_magnitudes);


        // This is the same call that the atras button and the back handler use to return.
        interfaz(0);


        // LISTENER DE LAS CASILLAS ----------------------------------------------------------------
        solicitud_simbolo.setOnClickListener(view -> {

            // The dialog is rebuilt on every tap, so it always lists the units of the current
            // magnitud_elegida.
            mieleccion = dialogounidades();
            mieleccion.show();

        });
        solicitud_numero.setOnClickListener(view -> abrir_teclado());

        // LISTENER DEL ATRAS
        atras = findViewById(R.id.atras);
        atras.setOnClickListener(view -> interfaz(0));

        // ASIGNO LOS LISTENER DE LOS BOTONES ---------------------
        botonera_magnitudes();


        //------------------------------------------------------------

        //UMP

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Ads load only after this update succeeds, either at once when no form is available or
        // after consent is obtained. On an error nothing loads for this session.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    }
                    else{
                        cargar_datos_publicidad();
                    }

                },
                formError -> {
                });


        // This callback is enabled, so it replaces the default back action. Inside a magnitude,
        // back returns to the menu. On the menu, back finishes the activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Desde una magnitud se vuelve al menú; desde el menú se cierra la app
                if(menu_magnitudes.getVisibility()==View.GONE){
                    interfaz(0);
                }
                else{
                    finish();
                }



            }
        });



    }

    // CARGA DE DATOS Y PUBLI --------------------------------------------------------------------
    public void cargar_datos_publicidad(){

        // This is set before the interstitial load, so the ternary there always takes the first ad
        // unit id.
        publicidad_real=true;
        // CARGA DE LA PUBLICIDAD

        MobileAds.initialize(this, initializationStatus -> {

        });

        // The banner is requested without waiting for the initialize callback.
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        SharedPreferences prefs = getSharedPreferences("kimimaroconversor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("publicidad_real", publicidad_real);
        editor.apply();

        // PUBLI INTERSTICIAL
        AdRequest adRequestintersticial = new AdRequest.Builder().build();



        InterstitialAd.load(this,publicidad_real ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-3940256099942544/1033173712", adRequestintersticial,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A null value means no interstitial is ready, so any code that shows one
                        // must check for null first.
                        mInterstitialAd = null;
                    }
                });

    }
    // recursos del GPDR
    public void loadForm() {
        // Carga un formulario de consentimiento.
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {
                    this.consentForm = consentForm;
                    // The form is shown only when consent is REQUIRED. With any other status, this
                    // path stores the form but loads no ads.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                MainActivity.this,
                                formError -> {
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        cargar_datos_publicidad();
                                    }
                                    else{
                                        // If the form closes without consent being OBTAINED, it is
                                        // loaded and shown again. It keeps coming back until
                                        // consent is obtained.
                                        loadForm();
                                    }
                                }
                        );
                    }
                },
                formError -> {
                }
        );
    }

    // PUBLICIDAD INTERSTICIAL
    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                publicidad_real ? "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" : "ca-app-pub-3940256099942544/1033173712",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // El anuncio se cargó correctamente
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * This repeats the selection logic of dialogounidades. A change in one must be copied to the
     * other, or the two pickers will act differently.
     */
    public void cambiar_unidad ( ){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.seleccionaopcion));


        builder.setItems(magnitud_elegida[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Choosing the unit that is already selected does nothing: there is no new
                // conversion and no ad step.
                if (item!=puntero_unidad){
                    puntero_unidad=item;
                    valor_simbolo.setText(magnitud_elegida[0][puntero_unidad]);
                    interfaz(1);

                    lanzar_publicidad_o_conversion();

                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * This copies the unit names into a CharSequence array for setItems. Cancel, or a tap outside
     * the dialog, closes it without changing the unit.
     */
    public AlertDialog dialogounidades() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] elementos = new CharSequence[magnitud_elegida[1].length];

        for (int i = 0; i < elementos.length; i++) {
            elementos[i] = magnitud_elegida[1][i];
        }

        builder.setTitle(getResources().getString(R.string.seleccionaopcion))
                .setItems(elementos, (dialog, seleccion) -> {
                    if (seleccion != puntero_unidad) {
                        puntero_unidad = seleccion;
                        valor_simbolo.setText(magnitud_elegida[0][puntero_unidad]);
                        interfaz(1);
                        lanzar_publicidad_o_conversion();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.msjcancelar), (dialog, id) -> {
                })
                .setIcon(R.drawable.icono)
                .setCancelable(true);

        return builder.create();
    }

}
