/*
 * Holds a year's identifier and a Holy Week value, with zero-based Spanish month names and a
 * static helper that picks March or April for Holy Week.
 */
package model;

import java.util.GregorianCalendar;
import java.util.Random;

public class Anho {
	//Constantes
    public static String[] meses = {"Enero","Febrero","Marzo","Abril","Mayo","Junio",
                           "Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
                                    
	private int identificador;
    private int semanaSanta;
    
    //Getter y setter
	public int getIdentificador() {
		return identificador;
	}
	public void setIdentificador(int identificador) {
		this.identificador = identificador;
	}
	public int getSemanaSanta() {
		return semanaSanta;
	}
	public void setSemanaSanta(int semanaSanta) {
		this.semanaSanta = semanaSanta;
	}
	/**
	 * Devuelve el mes correspondiente a una semana santa. Siempre será marzo o abril.
	 */
    public static int getMesSemanaSanta() {
        GregorianCalendar d = new GregorianCalendar();
        int mes = 2;
        Random random = new Random(d.getTimeInMillis());
        // A fresh generator seeded with the current time yields 0 or 1. A 0 picks 3 ("Abril" in
        // meses) and a 1 keeps 2 ("Marzo"), so two calls in the same millisecond return the same
        // month.
        int randomMes = random.nextInt(2);
        if (randomMes == 0) {
            mes = 3;
        }
        return mes;
    }
}
