package model;

import java.util.GregorianCalendar;

/**
 * Jugador registrado. ultimaEntrada marca la última visita, de la que IndexActivity cuenta los
 * meses pasados.
 */
public class Usuario {

	private String nombre;
	private String password;
	private GregorianCalendar ultimaEntrada;

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public GregorianCalendar getUltimaEntrada() {
		return ultimaEntrada;
	}
	public void setUltimaEntrada(GregorianCalendar ultimaEntrada) {
		this.ultimaEntrada = ultimaEntrada;
	}
}
