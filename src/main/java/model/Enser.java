package model;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Enser de la cofradía (Insignia, Imagen, Paso o Retablo). id es el _id de la tabla Enseres, y dos
 * enseres son iguales cuando tienen el mismo id, aunque uno sea una copia que llegó en un intent.
 * puntosLimite son los puntos que la cofradía necesita para comprarlo.
 */
public class Enser implements Serializable {

	private int id;
	private String nombre;
	private int anhoFabricacion;
	private GregorianCalendar fechaCompra;
	private String imagen;
	private String taller;
	private double precio;
	private String tipo;
	private int puntos;
	private int puntosLimite;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getAnhoFabricacion() {
		return anhoFabricacion;
	}
	public void setAnhoFabricacion(int anhoFabricacion) {
		this.anhoFabricacion = anhoFabricacion;
	}
	public GregorianCalendar getFechaCompra() {
		return fechaCompra;
	}
	public void setFechaCompra(GregorianCalendar fechaCompra) {
		this.fechaCompra = fechaCompra;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getTaller() {
		return taller;
	}
	public void setTaller(String taller) {
		this.taller = taller;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public int getPuntosLimite() {
		return puntosLimite;
	}
	public void setPuntosLimite(int puntosLimite) {
		this.puntosLimite = puntosLimite;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Enser && ((Enser) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
