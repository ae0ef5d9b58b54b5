package model;

/**
 * Banda ajena de res/xml/otrasbandas que se puede contratar para una procesión. nivel es el
 * número de estrellas, y tipo es un índice de TipoBanda.
 */
public class OtraBanda {
	//Constantes
	public static String[] TipoBanda = {"Cornetas y Tambores", "Agrupación Musical", "Banda de Música"};

	private String nombre;
	private int nivel;
	private int precio;
	private int puntos;
	private int tipo;

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getNivel() {
		return nivel;
	}
	public void setNivel(int nivel) {
		this.nivel = nivel;
	}
	public int getPrecio() {
		return precio;
	}
	public void setPrecio(int precio) {
		this.precio = precio;
	}
	public int getPuntos() {
		return puntos;
	}
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}
	public int getTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
