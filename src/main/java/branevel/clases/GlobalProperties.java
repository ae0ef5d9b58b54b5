/*
 * Holds state shared by every activity for the lifetime of the app: the Usuario, the CofradiaDAO,
 * the current Anho and Cofradia, and an events flag. Activities reach it by casting
 * getApplicationContext(), so this must be the app's Application class. The fields are plain
 * in-memory references, so a new process starts with them null or false.
 */
package branevel.clases;

import android.app.Application;

import database.CofradiaDAO;

import model.Anho;
import model.Cofradia;
import model.Usuario;

public class GlobalProperties extends Application {
	private Usuario user;

	private boolean activarEventos = false;
	private CofradiaDAO cofradiaDAO;
	private Anho anho;
	private Cofradia cofradia;

	public Anho getAnho() {
		return anho;
	}

	public void setAnho(Anho anho) {
		this.anho = anho;
	}

	public boolean isActivarEventos() {
		return activarEventos;
	}

	public void setActivarEventos(boolean activarEventos) {
		this.activarEventos = activarEventos;
	}

	public CofradiaDAO getCofradiaDAO() {
		return cofradiaDAO;
	}

	public void setCofradiaDAO(CofradiaDAO cofradiaDAO) {
		this.cofradiaDAO = cofradiaDAO;
	}

	/**
	 * Returns the user stored by setUser (getUser is taken by Context).
	 */
	public Usuario getUsuario() {
		return user;
	}

	public void setUser(Usuario user) {
		this.user = user;
	}
	
	public Cofradia getCofradia() {
		return cofradia;
	}

	public void setCofradia(Cofradia cofradia) {
		this.cofradia = cofradia;
	}

}
