/*
 * Holds one band as a serializable record: a name, a TipoBanda kind, a points value, and one int
 * for each uniform and instrument part. Every field is reached only through plain getters and
 * setters, with no checks and a default of 0 or null.
 */
package model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields makes instances serialized before the change unreadable.
 */
public class Banda implements Serializable {
    
    /**
     * Java serialization writes enum constants by name, so renaming a constant breaks reading
     * older serialized Banda objects, while reordering does not.
     */
    public enum TipoBanda {
		CCyTT,
		AGRUPACION,
		BANDA
	};
    
    private int identificador;
    private String nombre;
    private TipoBanda tipoBanda;
    /**
     * Kept separately from the part fields below; nothing in this class recomputes it when they
     * change.
     */
    private int puntos;
    private int guerrera;
    private int pantalon;
    private int cinturon;
    private int gorra;
    private int hombreras;
    private int cornetas;
    private int percusion;
    private int pistones;
    private int detalles;
	
	//Métodos
	public int getIdentificador() {
		return identificador;
	}
	public void setIdentificador(int identificador) {
		this.identificador = identificador;
	}
	public int getGuerrera() {
		return guerrera;
	}
	public void setGuerrera(int guerrera) {
		this.guerrera = guerrera;
	}
	public int getPantalon() {
		return pantalon;
	}
	public void setPantalon(int pantalon) {
		this.pantalon = pantalon;
	}
	public int getCinturon() {
		return cinturon;
	}
	public void setCinturon(int cinturon) {
		this.cinturon = cinturon;
	}
	public int getGorra() {
		return gorra;
	}
	public void setGorra(int gorra) {
		this.gorra = gorra;
	}
	public int getCornetas() {
		return cornetas;
	}
	public void setCornetas(int cornetas) {
		this.cornetas = cornetas;
	}
	public int getPercusion() {
		return percusion;
	}
	public void setPercusion(int percusion) {
		this.percusion = percusion;
	}
	public int getPistones() {
		return pistones;
	}
	public void setPistones(int pistones) {
		this.pistones = pistones;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public TipoBanda getTipoBanda() {
		return tipoBanda;
	}
	public void setTipoBanda(TipoBanda tipoBanda) {
		this.tipoBanda = tipoBanda;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	public int getHombreras() {
		return hombreras;
	}

	public void setHombreras(int hombreras) {
		this.hombreras = hombreras;
	}

	public int getDetalles() {
		return detalles;
	}

	public void setDetalles(int detalles) {
		this.detalles = detalles;
	}
}
