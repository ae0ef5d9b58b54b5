/*
 * Holds an identifier and four int values for capirote, tunica, cinturon and capa, each with a
 * plain getter and setter and a default of 0. It does not implement Serializable.
 */
package model;

public class Habito {
    
    private int identificador;
    private int capirote;
    private int tunica;
    private int cinturon;
    private int capa;
    
	public int getIdentificador() {
		return identificador;
	}
	public void setIdentificador(int identificador) {
		this.identificador = identificador;
	}
	public int getCapirote() {
		return capirote;
	}
	public void setCapirote(int capirote) {
		this.capirote = capirote;
	}
	public int getTunica() {
		return tunica;
	}
	public void setTunica(int tunica) {
		this.tunica = tunica;
	}
	public int getCinturon() {
		return cinturon;
	}
	public void setCinturon(int cinturon) {
		this.cinturon = cinturon;
	}
	public int getCapa() {
		return capa;
	}
	public void setCapa(int capa) {
		this.capa = capa;
	}
    
    
}
