/*
 * Links a Banda to a Contrato and records a number of years and the year of the band's next
 * performance, all through plain accessors with no checks.
 */
package model;

import java.io.Serializable;

public class ContratoBanda implements Serializable {
    
    private Banda banda;
    private Contrato contrato;
    private int anhos;
    private int anhoproximaactuacion;
    public int getAnhos() {
		return anhos;
	}
	public void setAnhos(int anhos) {
		this.anhos = anhos;
	}
	public Banda getBanda() {
		return banda;
	}
	public void setBanda(Banda banda) {
		this.banda = banda;
	}
	public Contrato getContrato() {
		return contrato;
	}
	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}
	public int getAnhoProximaActuacion() {
		return anhoproximaactuacion;
	}
	public void setAnhoProximaActuacion(int anhoproximaactuacion) {
		this.anhoproximaactuacion = anhoproximaactuacion;
	}
}
