/*
 * Holds one temple's name, construction year, chapel count, description and image name as a
 * Serializable bean, so the whole object can travel in an Intent extra. The accessors only store
 * and return values, with no checks.
 */
package model;

import java.io.Serializable;

/**
 * Templo de res/xml/templos donde puede establecerse la cofradía. Viaja como extra "templo" de
 * PuebloActivity a DetallesTemploActivity.
 */
public class Templo implements Serializable {

	private String nombre;
	/**
	 * The accented letters are part of the identifiers, so callers must spell getAnhoConstrucción
	 * and getDescripción exactly.
	 */
	private int anhoConstrucción;
	private int capillas;
	private String descripción;
	private String imagen;

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getAnhoConstrucción() {
		return anhoConstrucción;
	}
	public void setAnhoConstrucción(int anhoConstrucción) {
		this.anhoConstrucción = anhoConstrucción;
	}
	public int getCapillas() {
		return capillas;
	}
	public void setCapillas(int capillas) {
		this.capillas = capillas;
	}
	public String getDescripción() {
		return descripción;
	}
	public void setDescripción(String descripción) {
		this.descripción = descripción;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
}
