/*
 * Stores six int values, one for each named part, each with a plain getter and setter. All start
 * at 0 and nothing here limits their range. Unlike Banda, this class is not Serializable, so Java
 * serialization cannot write it.
 */
package model;

public class Escudo {
    
    private int corona;
    private int alrededor;
    private int centro;
    private int centrochico;
    private int ovaloizq;
    private int ovaloder;
    
	public int getCorona() {
		return corona;
	}
	public void setCorona(int corona) {
		this.corona = corona;
	}
	public int getAlrededor() {
		return alrededor;
	}
	public void setAlrededor(int alrededor) {
		this.alrededor = alrededor;
	}
	public int getCentro() {
		return centro;
	}
	public void setCentro(int centro) {
		this.centro = centro;
	}
	public int getCentrochico() {
		return centrochico;
	}
	public void setCentrochico(int centrochico) {
		this.centrochico = centrochico;
	}
	public int getOvaloizq() {
		return ovaloizq;
	}
	public void setOvaloizq(int ovaloizq) {
		this.ovaloizq = ovaloizq;
	}
	public int getOvaloder() {
		return ovaloder;
	}
	public void setOvaloder(int ovaloder) {
		this.ovaloder = ovaloder;
	}
    
   
}
