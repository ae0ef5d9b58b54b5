/*
 * Records one titular: its descriptive strings, creation year, purchase date and price, a tipo
 * code, and Enser slots for a retablo, a paso and four sayón positions. It also keeps a points
 * value, the month of its cultos, and two flags for whether the culto and the procesión took
 * place. The class only stores state and derives nothing itself. Cofradia.puntosTotales reads
 * getPuntos, and nothing here adds the attached enseres' points into it. Serializing a Titular
 * also serializes the referenced Enser and GregorianCalendar objects, so each non-null Enser must
 * itself be serializable.
 */
package model;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class Titular implements Serializable {

    private String imagen;
    private String nombre;
    private String imaginero;
    private int anhoCreacion;
    private GregorianCalendar fechaCompra;
    private double precio;
    
    /*
     * 
	Sí - Sí		f
	Sí - No				1
	No - Sí		a
	No - No				0
     */
    private String tipo;
    
    /**
     * Every Enser slot, including retablo, may be null; no setter checks its argument.
     */
    private Enser retablo;

    private Enser paso;					//opc
    
    /**
     * izquierda-detrás
     */
    private Enser sayonIzquierdoDetras;		//opc
    
    /**
     * derecha-delante
     */
    private Enser sayonDerechoDelante;		//opc
    
    /**
     * izquierda-delante
     */
    private Enser sayonIzquierdoDelante;	//opc
    
    /**
     * derecha-detrás
     */
    private Enser sayonDerechoDetras;		//opc
    
    
	/**
	 * Stored as set; Cofradia.puntosTotales adds this value once for each titular in its list.
	 */
	private int puntos;
    
    /**
     * Mes en el que se realizan los cultos.
     */
    private int mesCultos;
    
    /**
     * True si el culto fue realizado.
     */
    private boolean cultoRealizado;
    
    /**
     * True si la procesión fue realizada.
     */
    private boolean procesionRealizada;
	
	/**
	 * Both flags start false and change only through their setters; no method here resets them for
	 * a later year.
	 */
	public boolean isProcesionRealizada() {
		return procesionRealizada;
	}
	public void setProcesionRealizada(boolean procesionRealizada) {
		this.procesionRealizada = procesionRealizada;
	}
	public boolean isCultoRealizado() {
		return cultoRealizado;
	}
	public void setCultoRealizado(boolean cultoRealizado) {
		this.cultoRealizado = cultoRealizado;
	}
	public int getMesCultos() {
		return mesCultos;
	}
	public void setMesCultos(int mesCultos) {
		this.mesCultos = mesCultos;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public Enser getRetablo() {
		return retablo;
	}
	public void setRetablo(Enser retablo) {
		this.retablo = retablo;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getImaginero() {
		return imaginero;
	}
	public void setImaginero(String imaginero) {
		this.imaginero = imaginero;
	}
	public int getAnhoCreacion() {
		return anhoCreacion;
	}
	public void setAnhoCreacion(int anhoCreacion) {
		this.anhoCreacion = anhoCreacion;
	}
	public GregorianCalendar getFechaCompra() {
		return fechaCompra;
	}
	public void setFechaCompra(GregorianCalendar fechaCompra) {
		this.fechaCompra = fechaCompra;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	/**
	 * Returns the code as stored; setTipo does not check it against the four codes listed in the
	 * field's comment.
	 */
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public Enser getPaso() {
		return paso;
	}
	public void setPaso(Enser paso) {
		this.paso = paso;
	}

	public Enser getSayonDerechoDetras() {
		return sayonDerechoDetras;
	}
	/**
	 * The parameter names leave out the position, but this setter writes the right-rear slot and
	 * setSayonIzquierdoDetras writes the left-rear slot, matching the field comments above.
	 */
	public void setSayonDerechoDetras(Enser sayonDerecho) {
		this.sayonDerechoDetras = sayonDerecho;
	}
	public Enser getSayonIzquierdoDetras() {
		return sayonIzquierdoDetras;
	}
	public void setSayonIzquierdoDetras(Enser sayonIzquierdo) {
		this.sayonIzquierdoDetras = sayonIzquierdo;
	}
	public Enser getSayonDerechoDelante() {
		return sayonDerechoDelante;
	}
	public void setSayonDerechoDelante(Enser sayonDerechoDelante) {
		this.sayonDerechoDelante = sayonDerechoDelante;
	}
	public Enser getSayonIzquierdoDelante() {
		return sayonIzquierdoDelante;
	}
	public void setSayonIzquierdoDelante(Enser sayonIzquierdoDelante) {
		this.sayonIzquierdoDelante = sayonIzquierdoDelante;
	}
    
    
}
