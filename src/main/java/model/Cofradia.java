/*
 * Holds the state of one cofradía: its owning Usuario, name, founding date, membership and money
 * figures, its Titular and Enser lists, its home Templo, the current year and month, and point and
 * level counters. Besides the accessors, restarDinero lowers the cash balance, and puntosTotales()
 * sums the points stored on every titular and enser. The two lists start null, so setTitulares and
 * setEnseres must be called before that sum is taken.
 */
package model;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Cofradia {
	//Constantes
    public static String[] titulos = {"","Ilustre","Real e Ilustre","Antigua, Real e Ilustre",
                           "Muy Antigua, Real e Ilustre","Muy Antigua, Venerable, Real e Ilustre",
                           "Muy Antigua, Primitiva, Venerable, Real e Ilustre"};
	
	private Usuario usuario;
	
    private String nombre;
    private GregorianCalendar fechaFundacion;
    private int hermanos;
    private double dinero;
    private double cuotas;
    private ArrayList<Titular> titulares;
    private ArrayList<Enser> enseres;
    private Templo sede;

    
    private int anhoActual;
    
    private int mesActual;
    
    /**
     * Puntos acumulados todo el tiempo
     */
    private int puntosTotales;
    
    /**
     * Puntos acumulados en el mes actual.  
     */
    private int puntosMes;
    
    private int nivel;

    //Métodos
    public int getNivel() {
		return nivel;
	}
	public void setNivel(int nivel) {
		this.nivel = nivel;
	}
	/**
	 * Returns the stored counter, not the sum from puntosTotales(); nothing in this class keeps
	 * the two in step.
	 */
	public int getPuntosTotales() {
		return puntosTotales;
	}
	public void setPuntosTotales(int puntosTotales) {
		this.puntosTotales = puntosTotales;
	}
	public int getPuntosMes() {
		return puntosMes;
	}
	public void setPuntosMes(int puntosMes) {
		this.puntosMes = puntosMes;
	}
	public int getMesActual() {
		return mesActual;
	}
	public void setMesActual(int mesActual) {
		this.mesActual = mesActual;
	}
	public int getAnhoActual() {
		return anhoActual;
	}
	public void setAnhoActual(int anhoActual) {
		this.anhoActual = anhoActual;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public GregorianCalendar getFechaFundacion() {
		return fechaFundacion;
	}
	public void setFechaFundacion(GregorianCalendar fechaFundacion) {
		this.fechaFundacion = fechaFundacion;
	}
	public int getHermanos() {
		return hermanos;
	}
	public void setHermanos(int hermanos) {
		this.hermanos = hermanos;
	}
	public double getDinero() {
		return dinero;
	}
	public void setDinero(double dinero) {
		this.dinero = dinero;
	}
	public double getCuotas() {
		return cuotas;
	}
	public void setCuotas(double cuotas) {
		this.cuotas = cuotas;
	}
	/**
	 * Returns the list itself rather than a copy, so callers that add or remove entries change
	 * this cofradía directly.
	 */
	public ArrayList<Titular> getTitulares() {
		return titulares;
	}
	public void setTitulares(ArrayList<Titular> titulares) {
		this.titulares = titulares;
	}
	public ArrayList<Enser> getEnseres() {
		return enseres;
	}
	public void setEnseres(ArrayList<Enser> enseres) {
		this.enseres = enseres;
	}
	public Templo getSede() {
		return sede;
	}
	public void setSede(Templo sede) {
		this.sede = sede;
	}
	
	/**
	 * Resta dinero a la cofradía.
	 */
	public void restarDinero(double gasto) {
		// No bound is checked, so the balance can go negative, and a negative gasto raises it
		// instead.
		this.dinero-=gasto;
	}
	
	/**
	 * Devuelve el número de puntos totales de una cofradía.
	 */
	public int puntosTotales() {
		// Adds each titular's and each enser's stored points. For example, titulares worth 10 and
		// 5 plus one enser worth 3 give 18. Two empty lists give 0, a null list throws
		// NullPointerException, and a very large total can overflow int.
		int puntos = 0;
		for (Titular titular : titulares) {
            puntos = puntos + titular.getPuntos();
        }
		for (Enser enser : enseres){
			puntos = puntos + enser.getPuntos();
			
		}
		return puntos;
	}
}
