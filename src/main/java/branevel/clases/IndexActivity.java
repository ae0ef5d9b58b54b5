package branevel.clases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import database.CofradiaDAO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import model.Anho;
import model.Banda;
import model.Cofradia;
import model.ContratoBanda;
import model.Titular;
import model.Usuario;

/**
 * Entry screen: on each launch it routes to user creation, brotherhood creation or the menu, and
 * first advances game time by the half-days elapsed since the last entry.
 */
public class IndexActivity extends ParentActivity {

	EditText userNameEditText;
	EditText passwordEditText;
	Usuario user;
	Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);

		userNameEditText = (EditText) findViewById(R.id.userName);
		passwordEditText = (EditText) findViewById(R.id.password);

		final GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();

		final CofradiaDAO dao = globalVariables.getCofradiaDAO();

		boolean[] eventosContratos = new boolean[2];
		StringBuilder textoContratosPerdidos = new StringBuilder();

		// Stays null unless at least one month passed; the contract check further down is skipped
		// in that case.
		GregorianCalendar anhoMes = null;

		addListenerOnButton();

		// Every DAO block is opened and closed around its own calls, including before each
		// navigation away.
		dao.open();
		user = dao.getUsuario();
		if (user == null) {
			dao.close();
			Intent intent = new Intent(getBaseContext(), CrearUsuarioActivity.class);
			finish();
			startActivity(intent);
		} else {
			// Miramos si tiene una cofradia y los datos se han creado
			// correctamente
			globalVariables.setUser(user);
			final Cofradia cofradia = dao.getCofradia();
			dao.close();

			if (cofradia == null) {
				Intent intent = new Intent(getBaseContext(), CrearCofradiaActivity.class);
				finish();
				startActivity(intent);
			} else {
				dao.open();
				final Anho anhoObject = dao.getAnho();
				dao.close();

				GregorianCalendar now = new GregorianCalendar();

				// Calculamos la diferencia de meses: cada 12 horas
				// transcurridas desde la ultima entrada cuentan como un mes
				int mesesActualizar = (int) ((now.getTimeInMillis() - user.getUltimaEntrada().getTimeInMillis()) / 3600000 / 12);
				int hermanosAlta = 0;
				double dineroIngresado = 0;
				int puntosCultos = 0;

				// Holds the hour the current half-day starts at: 0 before noon, 12 from noon on.
				int horaTramo = 0;
				int hora = now.get(GregorianCalendar.HOUR_OF_DAY);
				if (hora >= 0 && hora < 12) {
					horaTramo = 0;
				} else {
					horaTramo = 12;
				}

				// The saved last entry is today at 00:00 or 12:00, not the exact time, so the
				// unused part of the half-day carries over. Example: saved at 12:00, next visit at
				// 00:10 the next day gives 12h10m, one month, and 00:00 is saved.
				GregorianCalendar fechaActual = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), horaTramo, 0);

				user.setUltimaEntrada(fechaActual);
				dao.open();
				dao.updateUltimaEntradaUsuario(user);
				dao.close();

				if (mesesActualizar > 0) {
					globalVariables.setActivarEventos(true);
					int mesCofradia = cofradia.getMesActual();
					int anhoCofradia = cofradia.getAnhoActual();

					// The month is the 0-based Calendar month, since it is stored back from
					// Calendar.MONTH below. Example: November (10) plus 3 months gives February
					// (1) of the next year.
					anhoMes = new GregorianCalendar(anhoCofradia, mesCofradia, 1);

					anhoMes.add(Calendar.MONTH, mesesActualizar);

					// Comprobamos si se ha cambiado de año
					if (anhoCofradia < anhoMes.get(GregorianCalendar.YEAR)) {
						// New year: pick the Semana Santa month again and clear each titular's
						// culto and procesión flags. This runs once even if several years were
						// skipped.
						dao.open();
						anhoObject.setSemanaSanta(Anho.getMesSemanaSanta());
						dao.updateSemanaSantaAnho(anhoObject);
						for (int i = 0; i < cofradia.getTitulares().size(); i++) {
							cofradia.getTitulares().get(i).setCultoRealizado(false);
							cofradia.getTitulares().get(i).setProcesionRealizada(false);
							dao.updateCultoRealizadoEnTitular(cofradia.getTitulares().get(i));
							dao.updateProcesionRealizadaEnTitular(cofradia.getTitulares().get(i));
						}
						dao.close();
					}

					cofradia.setMesActual(anhoMes.get(GregorianCalendar.MONTH));
					cofradia.setAnhoActual(anhoMes.get(GregorianCalendar.YEAR));

					if (cofradia.getTitulares() != null && cofradia.getTitulares().size() != 0) {
						// Se restan 250 puntos por cada titular cuyos cultos
						// no se han cumplido
						for (Titular iterador : cofradia.getTitulares()) {
							// Si el titular no ha realizado los cultos y su mes
							// de cultos ya ha pasado
							if (iterador.getMesCultos() < cofradia.getMesActual() && !iterador.isCultoRealizado()) {
								// 250 points lost per titular whose cult month is behind the
								// current month and whose cult is not done; three such titulares
								// give -750.
								puntosCultos -= 1000 / 4;
							}
						}

						// Month points, including the cult penalty, go into the total before being
						// zeroed below; calcularNuevosHermanos2 reads that updated total.
						cofradia.setPuntosMes(cofradia.getPuntosMes() + puntosCultos);
						cofradia.setPuntosTotales(cofradia.getPuntosTotales() + cofradia.getPuntosMes());

						double cajaInicial = cofradia.getDinero();
						int hermanosMesPasado = cofradia.getHermanos();

						// One draw per elapsed month. Each month's income is the starting count
						// plus that month's draw, times the fee: 100 brothers, draw +5, fee 3
						// gives 315.
						for (int i = 0; i < mesesActualizar; i++) {
							int hermanosMes = calcularNuevosHermanos2(mesesActualizar, cofradia);
							hermanosAlta += hermanosMes;
							int hermanosActual = hermanosMesPasado + hermanosMes;
							dineroIngresado += hermanosActual * cofradia.getCuotas();
						}

						// The member count is floored at zero.
						if (hermanosAlta + hermanosMesPasado < 0) {
							cofradia.setHermanos(0);
						} else {
							// actualizamos los hermanos de la cofradia
							cofradia.setHermanos(hermanosAlta + hermanosMesPasado);
						}
						cofradia.setPuntosMes(0);

						cofradia.setDinero(cajaInicial + dineroIngresado);
					} else {
						// Without titulares the brotherhood loses all members and all points.
						cofradia.setHermanos(0);
						cofradia.setPuntosMes(0);
						cofradia.setPuntosTotales(0);
					}

					dao.open();
					dao.updatePuntosMesCofradia(cofradia);
					dao.updateMesAnhoCofradia(cofradia);
					dao.updateHermanosCofradia(cofradia);
					dao.updateDineroCofradia(cofradia);
					dao.updatePuntosTotalesCofradia(cofradia);
					dao.close();
				}
				globalVariables.setCofradia(cofradia);
				globalVariables.setAnho(anhoObject);

				if (anhoMes != null) {
					eventosContratos = actualizarContratosBanda(dao, cofradia, anhoObject, textoContratosPerdidos, anhoMes);
				}

				// mesesActualizar is negative when the device clock is earlier than the saved
				// entry; that case still shows the dialog, with the warning text.
				if (mesesActualizar != 0) {
					// Mostramos un mensaje
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle("Resumen altas/bajas");
					String mensaje = "";
					if (mesesActualizar == 1) {
						mensaje = "Ha pasado %s mes desde su última visita \n";
					} else if (mesesActualizar > 0) {
						mensaje = "Han pasado %s meses desde su última visita \n";
					} else {
						mensaje = "¡¡¡No hagas mas trampas!!!\n";
					}

					if (hermanosAlta > 0) {
						mensaje += "Nuevos hermanos: %2$s \n";
					} else {
						mensaje += "Hermanos dados de baja: %2$s \n";
					}

					if (puntosCultos != 0) {
						mensaje += "No se han realizado los cultos\n Se le restarán " + puntosCultos + " puntos\n";
					}

					DecimalFormat df = new DecimalFormat("#.##");
					mensaje += "Ingresos obtenidos: " + df.format(dineroIngresado);

					// %s gets the number of months, %2$s the size of the change in brothers without
					// its sign; the sign is carried by the chosen text.
					dialog.setMessage(String.format(mensaje, mesesActualizar, Math.abs(hermanosAlta)));
					// Navigation to the menu waits until the summary is accepted; the contract
					// dialogs close on their own button.
					dialog.setButton("Aceptar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getBaseContext(), MenuActivity.class);
							finish();
							startActivity(intent);
						}
					});
					dialog.show();

					if (eventosContratos[0]) {
						AlertDialog dialog3 = new AlertDialog.Builder(this).create();
						dialog3.setTitle("Contratos y actuaciones");
						dialog3.setMessage(textoContratosPerdidos.toString());
						dialog3.setButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog3.show();
					}

					if (eventosContratos[1]) {
						AlertDialog dialog2 = new AlertDialog.Builder(this).create();
						dialog2.setTitle("Contratos y actuaciones");
						dialog2.setMessage("Sus bandas tienen contratos este mes. No se olvide de realizar las actuaciones o perderá los contratos y el dinero");
						dialog2.setButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog2.show();
					}
				} else {
					Intent intent = new Intent(getBaseContext(), MenuActivity.class);
					finish();
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_index, menu);
		return true;
	}

	public void addListenerOnButton() {

		button = (Button) findViewById(R.id.button1);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final GlobalProperties globalVariables = (GlobalProperties) getApplicationContext();
				if (user.getNombre().equals(userNameEditText.getText().toString())) {
					user.getPassword();
					passwordEditText.getText().toString();
				}
			}
		});
	}

	private int calcularNuevosHermanos(int mesesActualizar, Cofradia cofradia) {
		int hermanosAlta = 0;
		int puntosTotales = cofradia.getPuntosTotales() + cofradia.getPuntosMes();
		double cuotas = cofradia.getCuotas();
		int digitos = 0;
		int division = Integer.MAX_VALUE;

		double numero = puntosTotales;
		while (division > 0) {
			division = (int) (numero / 10);
			numero = division;
			digitos++;
		}

		int numeroCabecera = (int) Math.pow(10, digitos - 1);

		double division1 = puntosTotales * 1.0 / cuotas;

		double division2 = division1 / cofradia.getHermanos();

		GregorianCalendar d = new GregorianCalendar();
		Random r = new Random(d.getTimeInMillis());

		if (division2 > 1) {
			hermanosAlta = r.nextInt(20);
		} else if (division2 < 0.5) {
			hermanosAlta = 0 - r.nextInt(20);
		} else {

			int valor = r.nextInt(1);

			if (valor == 0) {
				hermanosAlta = 0 - r.nextInt(20);
			} else {
				hermanosAlta = r.nextInt(20);
			}
		}
		return hermanosAlta;
	}

	/**
	 * Returns the change in brothers for one month, between -19 and 19, or minus the whole
	 * membership when there are no titulares.
	 */
	private int calcularNuevosHermanos2(int mesesActualizar, Cofradia cofradia) {
		int hermanosAlta = 0;
		int puntosTotales = cofradia.getPuntosTotales();
		double cuotas = cofradia.getCuotas();

		boolean condicion = false;

		if (cofradia.getTitulares() != null && cofradia.getTitulares().size() != 0) {
			// The allowed fee rises by 0.5 for each higher points band; 1000 points with a fee of
			// 4 meets the condition, a fee of 4.5 does not.
			if (puntosTotales < 600 && cuotas <= 3) {
				condicion = true;
			} else if (puntosTotales >= 600 && puntosTotales < 900 && cuotas <= 3.5) {
				condicion = true;
			} else if (puntosTotales >= 900 && puntosTotales < 1200 && cuotas <= 4) {
				condicion = true;
			} else if (puntosTotales >= 1200 && puntosTotales < 1500 && cuotas <= 4.5) {
				condicion = true;
			} else if (puntosTotales >= 1500 && puntosTotales < 2000 && cuotas <= 5) {
				condicion = true;
			} else if (puntosTotales >= 2000 && puntosTotales < 2500 && cuotas <= 5.5) {
				condicion = true;
			} else if (puntosTotales >= 2500 && puntosTotales < 3000 && cuotas <= 6) {
				condicion = true;
			} else if (puntosTotales >= 3000 && cuotas <= 6.5) {
				condicion = true;
			}

			// Unseeded, so the draws of months computed in the same millisecond still differ.
			Random r = new Random();

			// Values 0 to 9; only 5 gives a loss when the condition holds, so 10% losses.
			int random = r.nextInt(10);

			// Si cumple la condicion: 10% de bajas, 90% de altas
			if (condicion) {
				if (random == 5) {
					hermanosAlta = 0 - r.nextInt(20);
				} else {
					hermanosAlta = r.nextInt(20);
				}
			} else {
				// Si no cumple la condicion y los puntos por cuota estan por
				// debajo de 600
				if (puntosTotales / cuotas < 600) {
					// Points per fee unit below 600 always give a loss. With a fee of 0 the
					// quotient is infinite or NaN and that test is false.
					hermanosAlta = 0 - r.nextInt(20);
				} else {
					// 60% de bajas, 40% de altas
					if (random < 6) {
						hermanosAlta = 0 - r.nextInt(20);
					} else {
						hermanosAlta = r.nextInt(20);
					}
				}
			}
		} else {
			hermanosAlta = 0 - cofradia.getHermanos();
		}

		return hermanosAlta;
	}

	/**
	 * Checks every band contract against the current month. Returns [0] true if any contract was
	 * lost (reasons appended to textoContratosPerdidos) and [1] true if any contract has a
	 * performance this month.
	 */
	private boolean[] actualizarContratosBanda(CofradiaDAO dao, Cofradia cofradia, Anho anhoObject, StringBuilder textoContratosPerdidos, GregorianCalendar anhoMes) {
		ArrayList<ContratoBanda> contratos;
		// eventosContratos[0] = se han perdido contratos
		// eventosContratos[1] = hay contratos con actuacion este mes
		boolean[] eventosContratos = new boolean[2];
		ArrayList<Banda> bandas;
		dao.open();
		// Comprobamos los contratos de las bandas
		bandas = dao.getBandas();
		if (bandas != null) {
			for (Banda iterador : bandas) {
				// Tenemos todas los contratos de la banda actual
				contratos = dao.getContratoBandasPorBanda(iterador);

				if (contratos != null) {
					// Hemos establecido un mes al contrato, así que si es el
					// mes
					// actual, habrá que jugar la actuación
					for (ContratoBanda iterador2 : contratos) {
						// && binds before ||: either the contract month matches, or it is a Semana
						// Santa contract (month -1) and this is the Semana Santa month.
						if (cofradia.getMesActual() == iterador2.getContrato().getMes() || anhoObject.getSemanaSanta() == cofradia.getMesActual()
								&& iterador2.getContrato().getMes() == -1) {
							// El contrato tiene actuacion este mes (mes -1 =
							// Semana Santa)
							eventosContratos[1] = true;
						} else {
							// Comprobamos que el año del contrato sea el mismo
							// que
							// el año actual
							if (iterador2.getAnhoProximaActuacion() == cofradia.getAnhoActual()) {
								// Si el contrato es para procesiones y han
								// pasado las procesiones o si el mes del
								// contrato ya ha pasado habrá que eliminar el
								// contrato
								if (iterador2.getContrato().getMes() == -1 && anhoObject.getSemanaSanta() < cofradia.getMesActual() || iterador2.getContrato().getMes() != -1
										&& iterador2.getContrato().getMes() < cofradia.getMesActual()) {
									// A lost contract gives back the experience the band earned
									// from it, and the contract is deleted. Contracts for a later
									// year are kept.
									textoContratosPerdidos.append("Ha perdido el contrato con " + iterador2.getContrato().getContratante() + " por no realizar la actuación\n");
									eventosContratos[0] = true;
									// Restamos la experiencia que dan los
									// contratos al eliminarlos
									iterador.setPuntos(iterador.getPuntos() - iterador2.getContrato().getExperiencia());
									dao.updateBanda(iterador);
									dao.deleteContratoBanda(iterador2);
								}
							} else if (iterador2.getAnhoProximaActuacion() <= cofradia.getAnhoActual()) {
								// Si el año del contrato es anterior al año de
								// la cofradía, lo borramos directamente
								textoContratosPerdidos.append("Ha perdido el contrato con " + iterador2.getContrato().getContratante() + " por no realizar la actuación\n");
								eventosContratos[0] = true;
								// Restamos la experiencia que dan los contratos
								// al eliminarlos
								iterador.setPuntos(iterador.getPuntos() - iterador2.getContrato().getExperiencia());
								dao.updateBanda(iterador);
								dao.deleteContratoBanda(iterador2);
							}
						}
					}
				}
			}
		}
		dao.close();
		return eventosContratos;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.unbindDrawables(findViewById(R.id.activityIndex));
		System.gc();
	}
}
