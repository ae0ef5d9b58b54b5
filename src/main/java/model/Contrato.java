package model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Contrato que una banda puede conseguir. mes -1 es Semana Santa, y dia dice entonces el día de la
 * semana. Dos contratos son iguales cuando coinciden contratante, mes, actuacion y dia, sin mirar
 * el id, para que StartActivity reconozca en la base de datos los del catálogo.
 */
public class Contrato implements Serializable {

	private int id;
	private String contratante;
	private int mes;
	private String actuacion;
	private String descripcion;
	private double precio;
	private int anhos;
	private int experiencia;
	private int puntosrequeridos;
	private int componentes;
	private String dia;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContratante() {
		return contratante;
	}
	public void setContratante(String contratante) {
		this.contratante = contratante;
	}
	public int getMes() {
		return mes;
	}
	public void setMes(int mes) {
		this.mes = mes;
	}
	public String getActuacion() {
		return actuacion;
	}
	public void setActuacion(String actuacion) {
		this.actuacion = actuacion;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public double getPrecio() {
		return precio;
	}
	public void setPrecio(double precio) {
		this.precio = precio;
	}
	public int getAnhos() {
		return anhos;
	}
	public void setAnhos(int anhos) {
		this.anhos = anhos;
	}
	public int getExperiencia() {
		return experiencia;
	}
	public void setExperiencia(int experiencia) {
		this.experiencia = experiencia;
	}
	public int getPuntosrequeridos() {
		return puntosrequeridos;
	}
	public void setPuntosrequeridos(int puntosrequeridos) {
		this.puntosrequeridos = puntosrequeridos;
	}
	public int getComponentes() {
		return componentes;
	}
	public void setComponentes(int componentes) {
		this.componentes = componentes;
	}
	public String getDia() {
		return dia;
	}
	public void setDia(String dia) {
		this.dia = dia;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Contrato)) {
			return false;
		}
		Contrato c = (Contrato) o;
		return mes == c.mes && Objects.equals(contratante, c.contratante)
				&& Objects.equals(actuacion, c.actuacion) && Objects.equals(dia, c.dia);
	}

	@Override
	public int hashCode() {
		return Objects.hash(contratante, mes, actuacion, dia);
	}
}
