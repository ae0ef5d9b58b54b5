package model;

/**
 * Evento de res/xml/eventos que la Secretaría puede proponer. Aceptarlo suma puntosPositivos y
 * resta coste al dinero (un coste negativo es dinero recibido); rechazarlo resta puntosNegativos.
 */
public class Evento {

	private String descripcion;
	private int puntosPositivos;
	private int puntosNegativos;
	private double coste;

	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public int getPuntosPositivos() {
		return puntosPositivos;
	}
	public void setPuntosPositivos(int puntosPositivos) {
		this.puntosPositivos = puntosPositivos;
	}
	public int getPuntosNegativos() {
		return puntosNegativos;
	}
	public void setPuntosNegativos(int puntosNegativos) {
		this.puntosNegativos = puntosNegativos;
	}
	public double getCoste() {
		return coste;
	}
	public void setCoste(double coste) {
		this.coste = coste;
	}
}
