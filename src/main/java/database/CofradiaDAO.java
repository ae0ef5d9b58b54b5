/*
 * Persists the game state of a brotherhood simulation in a local SQLite database through Android's
 * SQLiteDatabase API. The state covers the brotherhood, its temple, its sacred images, its
 * belongings, bands, contracts, the habit, the coat of arms, the year and the user. Callers must
 * call open() first, because every method works on the handle stored there, and call close() to
 * release it. Each table has insert, query and update methods that turn model objects into
 * ContentValues on the way in and read cursor columns back by position on the way out. Single-row
 * tables are read by walking all rows and keeping the last one. References between tables are
 * stored as integer ids, with 0 meaning none, and are resolved with further queries while a row is
 * being read.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.Anho;
import model.Banda;
import model.Cofradia;
import model.Contrato;
import model.ContratoBanda;
import model.Enser;
import model.Escudo;
import model.Habito;
import model.Templo;
import model.Titular;
import model.Usuario;

public class CofradiaDAO 
{
	   
	/**
	 * Database file name handed to the helper; the helper opens or creates this file.
	 */
	private static final String DATABASE_NAME = "CofradiasDB";

	/**
	 * Schema version handed to the helper, which compares it with the version stored in the file.
	 */
	private static final int DATABASE_VERSION = 7; 

	/**
	 * Stays null until open() runs, so any query or write made before open() throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase database; 
	private CofradiaSQLiteHelper sqliteHelper;	
	/**
	 * The order of each allColumns array is the column order of the cursors it projects, and every
	 * cursorToX method reads by these positions, so changing an array means changing its reader
	 * too.
	 */
	private String[] allColumnsUsuario = { "nombre","password","ultimaEntrada"};
	private String[] allColumnsCofradia = { "nombre","fechaFundacion","hermanos","dinero","cuotas","mesActual","anhoActual","puntosMes","puntosTotales","nivel" };
	private String[] allColumnsTemplo={"nombre","anhoConstruccion","capillas","descripcion","imagen"};
	/**
	 * Positions 0 to 16 are the indexes cursorToTitular reads, for example 7 for id_retablo and 15
	 * for id_sayonderdelante.
	 */
	private String[] allColumnsTitular=
	{
		"nombre",
		"anhoCreacion",
		"fechaCompra",
		"imagen",
		"imaginero",
		"precio",
		"tipo",
		"id_retablo",
		"puntos",
		"cultos",
		"cultoRealizado",
		"id_paso",
		"id_sayonder",
		"id_sayonizq",
		"procesionRealizada",
		"id_sayonderdelante",
		"id_sayonizqdelante"};
	private String[] allColumnsEnser=
	{
		"_id",
		"nombre",
		"anhoFabricacion",
		"fechaCompra",
		"imagen",
		"taller",
		"precio",
		"tipo",
		"puntos",
	};
	
	private String[] allColumnsAnho=
	{
		"_id",
		"semanaSanta",
	
	};
	
	private String[] allColumnsBanda=
	{
		"_id",
		"nombre",
		"cornetas",
		"percusion",
		"pistones",
		"puntos",
		"tipo",
		"guerrera",
		"pantalon",
		"gorra",
		"cinturon",
		"hombrera",
		"detalle",
	
	};
	
	private String[] allColumnsHabito=
	{
		"_id",
		"capirote",
		"tunica",
		"cinturon",
		"capa",
	};
	
	private String[] allColumnsContrato=
	{
		"_id",
		"contratante",
		"mes",
		"actuacion",
		"descripcion",
		"precio",
		"anhos",
		"experiencia",
		"puntosrequeridos",
		"componentes",
		"dia"
	
	};
	
	/**
	 * This order differs from the table definition in createAll, where anhos comes second; readers
	 * depend only on this projection order, so contrato_id is index 1 and banda_id is index 2.
	 */
	private String[] allColumnsContratoBanda=
	{
		"_id",
		"contrato_id",
		"banda_id",
		"anhos",
		"anhofirma",
	
	};
	private String[] allColumnsEscudo=
	{
		"_id",
		"corona",
		"alrededor",
		"centro",
		"centrochico",
		"ovaloizq",
		"ovaloder",
	
	};
	
	/**
	 * Format for dates without a time, used for foundation dates and purchase dates; the same
	 * instance writes and parses them, so stored text must keep the dd/MM/yyyy shape.
	 */
	private SimpleDateFormat sdf;
	/**
	 * Format with a time of day, used only for the user's last login.
	 */
	private SimpleDateFormat sdfUsuario;


    /**
     * Only builds the helper and the formats; no database is opened until open() is called.
     */
    public CofradiaDAO(Context context)   
    {       
        sqliteHelper = new CofradiaSQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);        
        sdf = new SimpleDateFormat("dd/MM/yyyy");  
        sdfUsuario = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");  
    }     

    /**
     * abre la bd para realizar operaciones.
     * @throws SQLException
     */
    public void open() throws SQLException   
    {       
        // Opens or creates the database in read-write mode and keeps the handle that every other
        // method uses.
        database = sqliteHelper.getWritableDatabase();        
    }     

    /**
     * Libera recurso de la bd.
     */
    public void close()   
    {       
        // Closes the database through the helper; the stored handle stays in the field, so open()
        // must run again before further use.
        sqliteHelper.close();                
    }  
    
    //------------------------------------------------------------- ESCUDO ----------------------------------------------------
    
    /**
     * <p>
	 * Se encarga de insertar un objeto Escudo.
	 * </p>
     * 
     * @param escudo
     */
    public void crearEscudo(Escudo escudo)
    {
    	ContentValues values = new ContentValues();
		// The coat of arms always uses row id 1, which lets updateEscudo find it without knowing
		// any other id.
		values.put("_id", 1);	//id siempre a 1
		values.put("corona", escudo.getCorona()); 
		values.put("alrededor", escudo.getAlrededor());
		values.put("centro", escudo.getCentro());
		values.put("centrochico", escudo.getCentrochico()); 
		values.put("ovaloizq", escudo.getOvaloizq());	
		values.put("ovaloder", escudo.getOvaloder());
		this.database.insert("Escudos", null, values) ; 
    }
    
    /**
     * <p>
	 * Te devuelve un objeto de tipo Escudo consultado.
	 * </p>
     * 
     * @return Escudo
     */
    public Escudo getEscudo()
    {
    	Escudo escudo=null;
		// No filter is given, so every row is read; the loop keeps the last one, and null is
		// returned when the table has no rows.
		Cursor cursor=this.database.query("Escudos",this.allColumnsEscudo,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  escudo=  cursorToEscudo(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return escudo;
    	
    }


private Escudo cursorToEscudo(Cursor cursor) 
    {
    	Escudo escudo =new Escudo();
    	// Indexes start at 1 because index 0 is _id, which this reader does not keep.
    	escudo.setCorona(cursor.getInt(1));
    	escudo.setAlrededor(cursor.getInt(2));
    	escudo.setCentro(cursor.getInt(3));
    	escudo.setCentrochico(cursor.getInt(4));
    	escudo.setOvaloizq(cursor.getInt(5));
    	escudo.setOvaloder(cursor.getInt(6));
    	
    	return escudo;
    }

    /**
     * <p>
	 * Se encarga de actualizar un objeto de tipo Escudo.
	 * </p>
     * 
     * @param escudo actualizado
     */
    public void updateEscudo(Escudo escudo)
    {
    	ContentValues values = new ContentValues();
		values.put("corona", escudo.getCorona()); 
		values.put("alrededor", escudo.getAlrededor());
		values.put("centro", escudo.getCentro());
		values.put("centrochico", escudo.getCentrochico()); 
		values.put("ovaloizq", escudo.getOvaloizq());	
		values.put("ovaloder", escudo.getOvaloder());

	    // Targets the fixed row 1 written by crearEscudo; if that row is missing, the update
	    // changes nothing.
	    String[] whereArgs = new String[] {1+""};		//id siempre a 1
    	this.database.update("Escudos", values, "_id=?", whereArgs);
    }
    //------------------------------------------------------------- ANHO  ----------------------------------------------------
    
	public void crearAnho(Anho anho)
    {
    	ContentValues values = new ContentValues();
		// No _id is given, so SQLite assigns one; getAnho reads it back into the identificador
		// field that updateSemanaSantaAnho needs.
		values.put("semanaSanta", anho.getSemanaSanta()); 
		this.database.insert("Anhos", null, values) ; 
    }
    
	public void updateSemanaSantaAnho(Anho anho)
	{
    	ContentValues values = new ContentValues();
		values.put("semanaSanta", anho.getSemanaSanta()); 
	    // The year row is found by the id loaded through cursorToAnho, so the Anho passed in must
	    // come from getAnho.
	    String[] whereArgs = new String[] {anho.getIdentificador()+""};
    	this.database.update("Anhos", values, "_id=?", whereArgs);
	}
	
    public Anho getAnho()
    {
    	Anho anho=null;
		Cursor cursor=this.database.query("Anhos",this.allColumnsAnho,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  anho=  cursorToAnho(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return anho;
    	
    }
    
    
    private Anho cursorToAnho(Cursor cursor)
    {
    	Anho anho =new Anho();
    	// Index 0 is _id, index 1 is semanaSanta, following allColumnsAnho.
    	anho.setIdentificador(cursor.getInt(0));
    	anho.setSemanaSanta(cursor.getInt(1));
    	
    	return anho;
    }
    
    //******************************************* CONTRATOS *****************************************************************
    
    public void crearContratoBanda(ContratoBanda contratoBanda)
    {
    	ContentValues values = new ContentValues();
		// The link row stores only the ids of the contract and the band; cursorToContratoBanda
		// resolves them back into full objects.
		values.put("contrato_id", contratoBanda.getContrato().getId());
		values.put("banda_id", contratoBanda.getBanda().getIdentificador());
		values.put("anhos", contratoBanda.getAnhos()); 
		// The next performance year returned by getAnhoProximaActuacion is kept in the anhofirma
		// column.
		values.put("anhofirma", contratoBanda.getAnhoProximaActuacion()); 
		this.database.insert("ContratosBanda", null, values) ; 
    	
    }
	
	public void updateContratoBanda(ContratoBanda contratoBanda)
    {
    	ContentValues values = new ContentValues();
		values.put("anhos", contratoBanda.getAnhos()); 
		values.put("anhofirma", contratoBanda.getAnhoProximaActuacion()); 
	    // A link is identified by its contract id and band id together, so the same pair must be
	    // used for updates, reads and deletes.
	    String[] whereArgs = new String[] {contratoBanda.getContrato().getId()+"",contratoBanda.getBanda().getIdentificador() +""};
    	this.database.update("ContratosBanda", values, "contrato_id=? and banda_id=?", whereArgs);
    }
    
    
	public ContratoBanda getContratoBanda(Banda banda,Contrato contrato)
	{
		ContratoBanda contratoBanda=null;
		String[] whereArgs = new String[] {contrato.getId()+"",banda.getIdentificador()+""};
		// No constraint makes the pair unique; if several rows match, the loop returns the last
		// one, and it returns null if none match.
		Cursor cursor=this.database.query("ContratosBanda",this.allColumnsContratoBanda,"contrato_id=? and banda_id=?", whereArgs, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  contratoBanda=cursorToContratoBanda(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contratoBanda;
	    	
	    }
	
	public ArrayList<ContratoBanda> getContratoBandasPorBanda(Banda banda)
	{
		ArrayList<ContratoBanda>contratosbanda=new ArrayList<ContratoBanda>();
		String[] whereArgs = new String[] {banda.getIdentificador()+""};

		// Collects every contract link of one band, in the order SQLite returns them; the list is
		// empty when the band has none.
		Cursor cursor=this.database.query("ContratosBanda",this.allColumnsContratoBanda,"banda_id=?", whereArgs, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  ContratoBanda contratobanda=cursorToContratoBanda(cursor);
			  contratosbanda.add(contratobanda);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contratosbanda;
	    	
	    }
	
	public ArrayList<ContratoBanda> getContratoBandas()
	{
		ArrayList<ContratoBanda>contratosbanda=new ArrayList<ContratoBanda>();

		// Loads every link; each row causes two more queries through cursorToContratoBanda.
		Cursor cursor=this.database.query("ContratosBanda",this.allColumnsContratoBanda,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  ContratoBanda contratobanda=cursorToContratoBanda(cursor);
			  contratosbanda.add(contratobanda);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contratosbanda;
	    	
	    }
	
	  private ContratoBanda cursorToContratoBanda(Cursor cursor) 
	    {
		  ContratoBanda contratoBanda =new ContratoBanda();
		  	// Indexes follow allColumnsContratoBanda, so 1 is contrato_id, 2 is banda_id, 3 is
		  	// anhos and 4 is anhofirma.
		  	int contrato_id=cursor.getInt(1);
		  	int banda_id=cursor.getInt(2);
	    	int anhos=cursor.getInt(3);
	    	int anhofirma=cursor.getInt(4);
		  	// Each id is resolved with its own query while the outer cursor is still open; if the
		  	// referenced contract or band row is gone, the lookup returns null and that null is
		  	// set on the link.
		  	Contrato contrato=getContrato(contrato_id);
	    	Banda banda=getBanda(banda_id);
	    	contratoBanda.setContrato(contrato);
	    	contratoBanda.setBanda(banda);
	    	contratoBanda.setAnhos(anhos);
	    	contratoBanda.setAnhoProximaActuacion(anhofirma);
	    	
	    	return contratoBanda;
	    }
	
	public void deleteContratoBanda(ContratoBanda contratoBanda)
	{
		String[] whereArgs = new String[] {contratoBanda.getContrato().getId()+"",contratoBanda.getBanda().getIdentificador()+""};
		// Deletes every row for this contract and band pair, whether one row or several.
		this.database.delete("ContratosBanda","contrato_id=? and banda_id=?" ,whereArgs);
		
	}

    
  //******************************************* BANDA *****************************************************************
    public void insertarBanda(Banda banda)
    {
    	ContentValues values = new ContentValues();
		values.put("nombre", banda.getNombre()); 
		values.put("cornetas", banda.getCornetas()); 
		values.put("percusion", banda.getPercusion()); 
		values.put("pistones", banda.getPistones()); 
		values.put("puntos", banda.getPuntos()); 
		// The band type is stored as its enum ordinal; cursorToBanda maps it back with values(),
		// so reordering the enum constants would change the meaning of rows already stored.
		values.put("tipo", banda.getTipoBanda().ordinal()); 
		values.put("guerrera",banda.getGuerrera()); 
		values.put("pantalon",banda.getPantalon()); 
		values.put("gorra",banda.getGorra()); 
		values.put("cinturon",banda.getCinturon()); 
		values.put("detalle",banda.getDetalles()); 
		values.put("hombrera",banda.getHombreras());
		
		// Bands live in the Nuevasbandas table, the one that createAll creates and that
		// ContratosBanda references.
		this.database.insert("Nuevasbandas", null, values) ; 
    }
    
    public ArrayList<Banda> getBandas()
    {
    	ArrayList<Banda>bandas=new ArrayList<Banda>();

		// Returns every band as a list, which is empty when the table has no rows.
		Cursor cursor=this.database.query("Nuevasbandas",this.allColumnsBanda,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  Banda banda=cursorToBanda(cursor);
			  bandas.add(banda);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return bandas;
    	
    }
    
    public Banda getBanda(int id)
    {
		String[] whereArgs = new String[] {id+""};

    	Banda banda=null;
		// Looks the band up by primary key; returns null when no row has that id.
		Cursor cursor=this.database.query("Nuevasbandas",this.allColumnsBanda,"_id=?", whereArgs, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  banda=  cursorToBanda(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return banda;
    	
    }
    
    
    private Banda cursorToBanda(Cursor cursor) 
    {
    	Banda banda =new Banda();
    	banda.setIdentificador(cursor.getInt(0));
    	banda.setNombre(cursor.getString(1));
    	banda.setCornetas(cursor.getInt(2));
    	banda.setPercusion(cursor.getInt(3));
    	banda.setPistones(cursor.getInt(4));
    	banda.setPuntos(cursor.getInt(5));
    	// Turns the stored ordinal back into the enum; a value outside the enum's range throws
    	// ArrayIndexOutOfBoundsException.
    	banda.setTipoBanda(Banda.TipoBanda.values()[cursor.getInt(6)]);
    	banda.setGuerrera(cursor.getInt(7));
    	banda.setPantalon(cursor.getInt(8));
    	banda.setGorra(cursor.getInt(9));
    	banda.setCinturon(cursor.getInt(10));
    	// Index 11 is hombrera and 12 is detalle, following allColumnsBanda, which lists them in
    	// that order even though insertarBanda puts them the other way round.
    	banda.setHombreras(cursor.getInt(11));
    	banda.setDetalles(cursor.getInt(12));
    	
    	
    	return banda;
    }
    
    public void updateBanda(Banda banda)
    {
    	// The tipo column is not written here, so a band keeps the type it had when it was
    	// inserted.
    	ContentValues values = new ContentValues();
		values.put("cornetas", banda.getCornetas()); 
		values.put("percusion", banda.getPercusion()); 
		values.put("pistones", banda.getPistones()); 
		values.put("puntos", banda.getPuntos()); 
		values.put("nombre", banda.getNombre()); 
		values.put("guerrera",banda.getGuerrera()); 
		values.put("gorra",banda.getGorra()); 
		values.put("pantalon",banda.getPantalon()); 
		values.put("hombrera",banda.getHombreras()); 
		values.put("detalle",banda.getDetalles()); 
		values.put("cinturon",banda.getCinturon()); 
	    String[] whereArgs = new String[] {banda.getIdentificador()+""};
    	this.database.update("Nuevasbandas", values, "_id=?", whereArgs);
    }

    public void deleteBanda(Banda banda)
	{
		String[] whereArgs = new String[] {banda.getIdentificador()+""};
		// Only the band row is removed; links in ContratosBanda that still point to it are left as
		// they are and read back with a null band.
		this.database.delete("Nuevasbandas","_id=?" ,whereArgs);
		
	}
    
  //******************************************* CONTRATOS *****************************************************************
    public void updateContrato(Contrato contrato)
    {
    	// Rewrites every column except _id, which is used only to pick the row.
    	ContentValues values = new ContentValues();
		values.put("contratante", contrato.getContratante()); 
		values.put("mes", contrato.getMes()); 
		values.put("actuacion", contrato.getActuacion()); 
		values.put("descripcion", contrato.getDescripcion());		
		values.put("precio", contrato.getPrecio());
		values.put("anhos", contrato.getAnhos());
		values.put("experiencia", contrato.getExperiencia());
		values.put("puntosrequeridos", contrato.getPuntosrequeridos());
		values.put("dia", contrato.getDia());
		values.put("componentes", contrato.getComponentes());
 
	    String[] whereArgs = new String[] {contrato.getId()+""};
    	this.database.update("Contratos", values, "_id=?", whereArgs);
    }
    
    public void insertarContrato(Contrato contrato)
    {
    	ContentValues values = new ContentValues();
		values.put("contratante", contrato.getContratante()); 
		values.put("mes", contrato.getMes()); 
		values.put("actuacion", contrato.getActuacion()); 
		values.put("descripcion", contrato.getDescripcion());		
		values.put("precio", contrato.getPrecio());
		values.put("anhos", contrato.getAnhos());
		values.put("experiencia", contrato.getExperiencia());
		values.put("puntosrequeridos", contrato.getPuntosrequeridos());
		values.put("dia", contrato.getDia());
		values.put("componentes", contrato.getComponentes());
		// No _id is given, so SQLite assigns the next row id, which later reads place in the
		// contract's id field.
		this.database.insert("Contratos", null, values) ; 
    }
    
    public ArrayList<Contrato> getContratos()
    {
    	ArrayList<Contrato>contratos=new ArrayList<Contrato>();

		// Returns every contract; the list is empty when the table has no rows.
		Cursor cursor=this.database.query("Contratos",this.allColumnsContrato,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  Contrato contrato=cursorToContrato(cursor);
			  contratos.add(contrato);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contratos;
    	
    }
    
    public ArrayList<Contrato> getContratosPorMes(int mes)
    {
		String[] whereArgs = new String[] {mes+""};
		ArrayList<Contrato>contratos=new ArrayList<Contrato>();

		// The month is matched as text bound to a parameter; SQLite compares it against the
		// INTEGER column, so month 3 finds rows whose mes is 3.
		Cursor cursor=this.database.query("Contratos",this.allColumnsContrato,"mes=?" ,whereArgs, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  Contrato contrato=cursorToContrato(cursor);
			  contratos.add(contrato);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contratos;
    	
    }
    public Contrato getContrato(int id)
    {
		String[] whereArgs = new String[] {id+""};
    	Contrato contrato=null;
		// Looks the contract up by primary key; returns null when no row matches.
		Cursor cursor=this.database.query("Contratos",this.allColumnsContrato,"_id=?" ,whereArgs, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  contrato=  cursorToContrato(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return contrato;
    	
    }
    
    private Contrato cursorToContrato(Cursor cursor) 
    {
    	Contrato contrato =new Contrato();
    	// Indexes follow allColumnsContrato, so the price is read as a double at 5 and the day as
    	// text at the last index, 10.
    	contrato.setId(cursor.getInt(0));
    	contrato.setContratante(cursor.getString(1));
    	contrato.setMes(cursor.getInt(2));
    	contrato.setActuacion(cursor.getString(3));
    	contrato.setDescripcion(cursor.getString(4));
    	contrato.setPrecio(cursor.getDouble(5));
    	contrato.setAnhos(cursor.getInt(6));
    	contrato.setExperiencia(cursor.getInt(7));
    	contrato.setPuntosrequeridos(cursor.getInt(8));
    	contrato.setComponentes(cursor.getInt(9));
    	contrato.setDia(cursor.getString(10));
    	
    	
    	
    	return contrato;
    }
    
    //******************************************* HABITO *****************************************************************

    public void insertarHabito(Habito habito)
	 {   
	 	ContentValues values = new ContentValues();
	 		// The habit always uses row id 1; because _id is the primary key of Habitos, inserting
	 		// it a second time fails and insert returns -1 instead of throwing.
	 		values.put("_id", 1);		//siempre es 1
	 		values.put("capirote", habito.getCapirote()); 
	 		values.put("tunica", habito.getTunica());
	 		values.put("cinturon", habito.getCinturon());
	 		values.put("capa", habito.getCapa());
		this.database.insert("Habitos", null, values) ; 
	 }
    
    public Habito getHabito()
	 { 		 
    Habito habito=null;
	// Reads every habit row and keeps the last one, or returns null when the table has no rows.
	Cursor cursor=this.database.query("Habitos",this.allColumnsHabito,null, null, null, null, null);
	  cursor.moveToFirst();
	  while (!cursor.isAfterLast()) 
	  {
		  habito=  cursorToHabito(cursor);
		  cursor.moveToNext();
	  }
	  // make sure to close the cursor
	  	cursor.close();
	 return habito;
	 }
    
	 private Habito cursorToHabito(Cursor cursor) 
    {
    	 Habito habito=new Habito();
    	 // Index 0 is _id; the four garment fields follow in the order of allColumnsHabito.
    	 habito.setIdentificador(cursor.getInt(0));
    	 habito.setCapirote(cursor.getInt(1));
    	 habito.setTunica(cursor.getInt(2));
    	 habito.setCinturon(cursor.getInt(3));
    	 habito.setCapa(cursor.getInt(4));

    	return habito ;
    }
    
    
    public void updateHabito(Habito habito)
    {
        ContentValues values = new ContentValues();
	 	values.put("capirote", habito.getCapirote()); 
	 	values.put("tunica", habito.getTunica());
	 	values.put("cinturon", habito.getCinturon());
	 	values.put("capa", habito.getCapa());
	 	
	    // Targets the fixed row 1 written by insertarHabito.
	    String[] whereArgs = new String[] {1+""}; 		//siempre es 1
    	this.database.update("Habitos", values, "_id=?", whereArgs);
    	
    }

    
    
    //******************************************* USUARIOS *****************************************************************

    public void insertarUsuario(Usuario usuario)
    {   
	 	ContentValues values = new ContentValues();
	 		values.put("nombre", usuario.getNombre()); 
	 		values.put("password", usuario.getPassword());

	 		// The last login is written with date and time in the dd/MM/yyyy HH:mm:ss pattern; a
	 		// null calendar would throw here.
	 		values.put("ultimaEntrada", sdfUsuario.format(usuario.getUltimaEntrada().getTime()));
		this.database.insert("Usuarios", null, values) ; 
    }

    /**
     * Returns the last user row, or null when there is none.
     */
    public Usuario getUsuario()
 	 { 		 
 		 Usuario usuario=null;
 		  Cursor cursor=this.database.query("Usuarios",this.allColumnsUsuario,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  usuario=  cursorToUsuario(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  	cursor.close();
		 return usuario;
 	 }
    
    
     private Usuario cursorToUsuario(Cursor cursor) 
    {
    	Usuario usuario=new Usuario();
    	// This projection has no _id, so index 0 is nombre, 1 is password and 2 is ultimaEntrada.
    	usuario.setNombre(cursor.getString(0));
    	usuario.setPassword(cursor.getString(1));
    	GregorianCalendar gc=new GregorianCalendar();
    	try {
    		// The stored text may be a date alone or a date with a time, depending on how it was
    		// written.
    		String dateFromDB=cursor.getString(2);
    	
    		// fechas guardadas sin hora
    		if(dateFromDB.length()==10)
    			dateFromDB+=" 00:00:00";
    		// A ten-character value, which is the dd/MM/yyyy length, gets a midnight time appended
    		// so the full pattern can parse it; for example a bare date becomes that date followed
    		// by 00:00:00.
    		gc.setTime(sdfUsuario.parse(dateFromDB));
    		usuario.setUltimaEntrada(gc);
    	} catch (ParseException e) {
    		// A value that cannot be parsed is only printed, and the user is returned without a
    		// last login being set by this method.
    		e.printStackTrace();
    	}
    	return usuario;
	 }
     
     
     public void updateUltimaEntradaUsuario(Usuario usuario)
     {
     	ContentValues values = new ContentValues();
 		values.put("ultimaEntrada", sdfUsuario.format(usuario.getUltimaEntrada().getTime()));

 	    String[] whereArgs = new String[] {usuario.getNombre()+""};
 	    // The user row is matched by name, so every row with that name gets the new time.
 	    this.database.update("Usuarios", values, "nombre=?", whereArgs);
     }
    //------------------------------------------------------------- COFRADIA -------------------------------------------------
	 /**
	  * <p>
	  * Se encarga de insertar la cofradia actual
	  * </p>
	  * 
	  * @param cofradia
	  */
	 public void insertarCofradia(Cofradia cofradia)
	 {
	 	ContentValues values = new ContentValues();
	 		values.put("nombre", cofradia.getNombre()); 
	 		// The foundation date is saved as text in dd/MM/yyyy, the shape cursorToCofradia
	 		// parses back.
	 		values.put("fechaFundacion", sdf.format(cofradia.getFechaFundacion().getTime()));
	 		values.put("hermanos", cofradia.getHermanos());
	 		values.put("dinero", cofradia.getDinero()); 
	 		values.put("cuotas", cofradia.getCuotas());	
	 		values.put("mesActual", cofradia.getMesActual());
	 		values.put("anhoActual", cofradia.getAnhoActual());
	 		values.put("puntosMes", cofradia.getPuntosMes());
	 		values.put("puntosTotales", cofradia.getPuntosTotales());
	 		values.put("nivel", cofradia.getNivel()); 
	 		// The temple and each image are inserted before the brotherhood row itself; they are
	 		// stored in their own tables and are not linked to the brotherhood by any key.
	 		insertarTemplo(cofradia.getSede());
	 		for(Titular t : cofradia.getTitulares())
	 		{
	 			insertarTitular(t);
	 		}
		// The Cofradias table has no primary key, so calling this twice stores two rows, and
		// getCofradia then returns the last one.
		this.database.insert("Cofradias", null, values) ; 
	 }

	 
	 
	   /**
	    * <p>
		 * Te devuelve la cofradia. 
		 * </p>
	    * 
	    * @return cofradia
	    */
	   public Cofradia getCofradia()
	 	 {
	 		 Cofradia cofradia=null;
	 		 // Reading a row also loads the temple, all images and all belongings through
	 		 // cursorToCofradia, so one call runs several more queries.
	 		 Cursor cursor=this.database.query("Cofradias",this.allColumnsCofradia,null, null, null, null, null);
			  cursor.moveToFirst();
			  while (!cursor.isAfterLast()) 
			  {
				  cofradia=  cursorToCofradia(cursor);
				  cursor.moveToNext();
			  }
			  // make sure to close the cursor
			  	cursor.close();
			 return cofradia;
	 	 } 
	  
	   
	   
	/**
	    * <p>
		 * Se encarga de actualizar el dinero de la cofradia.
		 * </p>
	    * 
	    * @param cofradia actualizada
	    */
	   public void updateDineroCofradia(Cofradia cofradia)
	   {
	       	ContentValues values = new ContentValues();
			values.put("dinero", cofradia.getDinero()); 
		    // Brotherhood updates match rows by name, so the stored name must equal the object's
		    // name for any row to change.
		    String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    	this.database.update("Cofradias", values, "nombre=?", whereArgs);
	   }
	
      /**
      * <p>
	  * Se encarga de actualizar el nivel de la cofradia.
	  * </p>
      * 
      * @param cofradia
      */
      public void updateNivelCofradia(Cofradia cofradia)
      {
       	ContentValues values = new ContentValues();
		// Only the level column changes; the other fields of the passed object are not written.
		values.put("nivel", cofradia.getNivel()); 
			
		String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    this.database.update("Cofradias", values, "nombre=?", whereArgs);
      }
	   
	   
	   /**
	    * <p>
		 * Se encarga de actualizar los hermanos de la cofradia.
		 * </p>
	    * 
	    * @param cofradia
	    */
	   public void updateHermanosCofradia(Cofradia cofradia)
	   {
		  // A negative number of members is clamped to 0, both in the stored row and on the passed
		  // object; for example -3 becomes 0.
		  if(cofradia.getHermanos()<0)
			  cofradia.setHermanos(0);
	      	
	       	ContentValues values = new ContentValues();
			values.put("hermanos", cofradia.getHermanos()); 
		    String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    	this.database.update("Cofradias", values, "nombre=?", whereArgs);
	   }
	   
	   /**
	    * <p>
		 * Se encarga de actualizar el nombre de la cofradia.
		 * </p>
	    * 
	    * @param cofradia
	    */
	   public void updateNombreCofradia(Cofradia cofradia)
	   {
	       	ContentValues values = new ContentValues();
			values.put("nombre", cofradia.getNombre()); 
	    	// There is no where clause, so every brotherhood row gets the new name; this is the
	    	// only update that does not look the row up by name, since the stored name is the
	    	// value being changed.
	    	this.database.update("Cofradias", values, null, null);
	   }
	   
	   
      /**
       * <p>
	   * Se encarga de actualizar las cuotas de la cofradia.
	   * </p>
       * 
       * @param cofradia
       */
      public void updateCuotasCofradia(Cofradia cofradia)
       {
        	ContentValues values = new ContentValues();
 			// Only the fees column is written; rows with other names are left untouched.
 			values.put("cuotas", cofradia.getCuotas()); 
 		    String[] whereArgs = new String[] {cofradia.getNombre()+""};
 	    	this.database.update("Cofradias", values, "nombre=?", whereArgs);
       }
      /**
       * <p>
	   * Se encarga de actualizar el mes y el anho de la cofradia.
	   * </p>
       * 
       * @param cofradia
       */
      public void updateMesAnhoCofradia(Cofradia cofradia)
      {
       	ContentValues values = new ContentValues();
		// Month and year are written together in one update, so they cannot be saved separately by
		// this method.
		values.put("mesActual", cofradia.getMesActual()); 
		values.put("anhoActual", cofradia.getAnhoActual());
		String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    this.database.update("Cofradias", values, "nombre=?", whereArgs);
      }
      
      
      public void updatePuntosMesCofradia(Cofradia cofradia)
      {
       	ContentValues values = new ContentValues();
		// Writes only the points for the month.
		values.put("puntosMes", cofradia.getPuntosMes()); 
		String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    this.database.update("Cofradias", values, "nombre=?", whereArgs);
      }
      
      
      public void updatePuntosTotalesCofradia(Cofradia cofradia)
      {
       	ContentValues values = new ContentValues();
		// Writes only the accumulated points.
		values.put("puntosTotales", cofradia.getPuntosTotales()); 
		String[] whereArgs = new String[] {cofradia.getNombre()+""};
	    this.database.update("Cofradias", values, "nombre=?", whereArgs);
      }
      
      
      public void updateTemploCofradia(Cofradia cofradia)
      {
       	
	    // Every temple row is deleted first, so after the insert below the Templos table holds
	    // only the new temple.
	    this.database.delete("Templos", null, null);
	    insertarTemplo(cofradia.getSede());
      }
      
 
 private Cofradia cursorToCofradia(Cursor cursor) 
    {
    	Cofradia cofra=new Cofradia();
    	// This projection has no _id, so index 0 is nombre and the date text is at 1.
    	cofra.setNombre(cursor.getString(0));
    	try 
    	{
    		GregorianCalendar gc=new GregorianCalendar();
			// The date must match dd/MM/yyyy; on a ParseException the trace is printed and the
			// foundation date is not set by this method.
			gc.setTime(sdf.parse(cursor.getString( 1)));
			cofra.setFechaFundacion(gc);

		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
    	cofra.setHermanos(cursor.getInt(2));
    	cofra.setDinero(cursor.getDouble(3));
    	cofra.setCuotas(cursor.getDouble(4));
    	cofra.setMesActual(cursor.getInt(5));
    	cofra.setAnhoActual(cursor.getInt(6));
    	cofra.setPuntosMes(cursor.getInt(7));
    	cofra.setPuntosTotales(cursor.getInt(8));
    	cofra.setNivel(cursor.getInt(9));
    	
    	// The temple, images and belongings are not filtered by brotherhood; they are whatever
    	// rows their tables hold.
    	cofra.setSede(getTemplo());
    	cofra.setTitulares(getTitulares());
    	cofra.setEnseres(getEnseres());
    	
    	return cofra;
    }


  
//------------------------------------------------------------- TEMPLO -------------------------------------------------  


 public void insertarTemplo(Templo templo)
  {
 	ContentValues values = new ContentValues();
 	values.put("nombre", templo.getNombre()); 
 	// The temple is written without an id; Templos has no key column, so rows are told apart only
 	// by their contents.
 	values.put("anhoConstruccion", templo.getAnhoConstrucción());
 	values.put("capillas", templo.getCapillas());
 	values.put("imagen", templo.getImagen());
 	values.put("descripcion", templo.getDescripción()); 	
 	
	this.database.insert("Templos", null, values) ; 
  }
 
 public Templo getTemplo()
 	 { 		 
 		 Templo templo=null;
 		  // Returns the last temple row, or null when the table is empty.
 		  Cursor cursor=this.database.query("Templos",this.allColumnsTemplo,null, null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  templo=  cursorToTemplo(cursor);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
 		  	cursor.close();
			 return templo;
 	 }
 
 private Templo cursorToTemplo(Cursor cursor) 
    {
    	Templo templo =new Templo();
		
    	// Index 3 is descripcion and 4 is imagen, following allColumnsTemplo, which differs from
    	// the order of puts in insertarTemplo.
    	templo.setNombre(cursor.getString(0));
    	templo.setAnhoConstrucción(cursor.getInt(1));
    	templo.setCapillas(cursor.getInt(2));
    	templo.setDescripción(cursor.getString(3));
    	templo.setImagen(cursor.getString(4));
    	
    	
    	
    	return templo;
	 }
 
//------------------------------------------------------------- TITULAR -------------------------------------------------  

public void insertarTitular(Titular titular)
  {
 	ContentValues values = new ContentValues();
 	values.put("nombre", titular.getNombre()); 
 	// The purchase date is required here; a null calendar would throw before anything is inserted.
 	values.put("fechaCompra", sdf.format(titular.getFechaCompra().getTime()));
 	values.put("anhoCreacion", titular.getAnhoCreacion());
 	values.put("imagen", titular.getImagen());
 	values.put("imaginero", titular.getImaginero()); 
 	values.put("tipo", titular.getTipo()); 
 	values.put("precio", titular.getPrecio()); 
 	// Each optional belonging reference is stored as its id, or 0 when it is absent;
 	// cursorToTitular turns 0 back into null, so a titular with no retablo reads back with a null
 	// retablo.
 	values.put("id_retablo", (titular.getRetablo()==null)?0:titular.getRetablo().getId());
 	values.put("puntos", titular.getPuntos()); 
 	values.put("cultos", titular.getMesCultos()); 
 	// Booleans are stored as 1 or 0, and the reader treats only 1 as true.
 	values.put("cultoRealizado", (titular.isCultoRealizado()==true? 1 : 0)); 
 	values.put("id_paso",(titular.getPaso()==null?0:titular.getPaso().getId()));
 	values.put("id_sayonder",(titular.getSayonDerechoDetras()==null?0:titular.getSayonDerechoDetras().getId()));
 	values.put("id_sayonizq",(titular.getSayonIzquierdoDetras()==null?0:titular.getSayonIzquierdoDetras().getId() ));
 	values.put("procesionRealizada", (titular.isProcesionRealizada()==true ? 1 : 0));
 	values.put("id_sayonderdelante",(titular.getSayonDerechoDelante()==null?0:titular.getSayonDerechoDelante().getId()));
 	values.put("id_sayonizqdelante",(titular.getSayonIzquierdoDelante()==null?0:titular.getSayonIzquierdoDelante().getId() ));
	// Titulares has no key column, so images are later found by name; two images with the same
	// name are updated and deleted together.
	this.database.insert("Titulares", null, values) ; 
  }
 
 public void deleteTitular(Titular titular)
 {
	 String[] whereArgs = new String[] {titular.getNombre()+""};
	 // Removes every image row with this name.
	 this.database.delete("Titulares",	"nombre=?",  whereArgs);
 }

 public ArrayList<Titular> getTitulares()
 	 { 		 
 		  // Each row can trigger up to six more queries, one for each belonging reference that is
 		  // greater than 0.
 		  Cursor cursor=this.database.query("Titulares",this.allColumnsTitular,null, null, null, null, null);
		  ArrayList<Titular> titulares=new ArrayList<Titular>(); 
 		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  Titular titular=cursorToTitular(cursor);
			  titulares.add(titular);
			  cursor.moveToNext();
		  }
		   
 		  	cursor.close();
			 return titulares;
 	 }
 
 public void updateRetabloEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	// Writes only the retablo reference, with 0 when it is cleared.
 	values.put("id_retablo",(titular.getRetablo()==null?0:titular.getRetablo().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 public void updatePasoEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	// Writes only the paso reference, with 0 when it is cleared.
 	values.put("id_paso",(titular.getPaso()==null?0:titular.getPaso().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 public void updateImagenDerEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	// This method writes id_sayonder from the right rear getter; the other three similar methods
 	// each write one of the other positions.
 	values.put("id_sayonder",(titular.getSayonDerechoDetras()==null?0:titular.getSayonDerechoDetras().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 public void updateImagenIzqEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	values.put("id_sayonizq",(titular.getSayonIzquierdoDetras()==null?0:titular.getSayonIzquierdoDetras().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }

 public void updateImagenDerDelanteEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	values.put("id_sayonderdelante",(titular.getSayonDerechoDelante()==null? 0:titular.getSayonDerechoDelante().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }

 public void updateImagenIzqDelanteEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	values.put("id_sayonizqdelante",(titular.getSayonIzquierdoDelante()==null? 0:titular.getSayonIzquierdoDelante().getId() ));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 
 public void updateCultosEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	// Stores the month value returned by getMesCultos in the cultos column.
 	values.put("cultos",(titular.getMesCultos()));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 
 /**
  * Actualiza si se realizo el culto del titular
  * @param titular
  */
 public void updateCultoRealizadoEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	values.put("cultoRealizado",(titular.isCultoRealizado()==true?1:0));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 public void updateProcesionRealizadaEnTitular(Titular titular)
 {
 	ContentValues values = new ContentValues();
 	values.put("procesionRealizada",(titular.isProcesionRealizada()==true?1:0));

    String[] whereArgs = new String[] {titular.getNombre()+""};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 public void updateNombreEnTitular(Titular titular, String viejoNombre)
 {
 	ContentValues values = new ContentValues();
 	values.put("nombre",(titular.getNombre()));
    // The row is found by the old name because the object already holds the new one; after this
    // call the other updates can find the row under the new name.
    String[] whereArgs = new String[] {viejoNombre};
    this.database.update("Titulares", values, "nombre=?", whereArgs);
 }
 
 
 private Titular cursorToTitular(Cursor cursor) 
    {
    	Titular titular =new Titular();
    	// Indexes follow allColumnsTitular; the purchase date text is at 2.
    	titular.setNombre(cursor.getString(0));
    	titular.setAnhoCreacion(cursor.getInt(1));
    	try 
    	{
    		GregorianCalendar gc=new GregorianCalendar();
			gc.setTime(sdf.parse(cursor.getString( 2)));
			titular.setFechaCompra(gc);

		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
    	titular.setImagen(cursor.getString(3));
    	titular.setImaginero(cursor.getString(4));
    	titular.setPrecio(cursor.getDouble(5));
    	titular.setTipo(cursor.getString(6));
    	
    	// The id is read as text and parsed, so a NULL column would make parseInt throw; a stored
    	// 0 leads to the else branch and a null retablo.
    	Integer idretablo = Integer.parseInt(cursor.getString(7));
    	
    	if(idretablo!=null && idretablo>0)
    	{
    		// A positive id is resolved into the full belonging with its own query.
    		Enser e=getEnserById(idretablo);
        	titular.setRetablo(e);
    	}
    	else
    		titular.setRetablo(null);
    	
    
    	// Points and the cult month are parsed from their text values in the same way.
    	titular.setPuntos(Integer.parseInt(cursor.getString(8)));
    	
    	
    	titular.setMesCultos(Integer.parseInt(cursor.getString(9)));
    	// Only a stored 1 counts as done; 0 or any other value gives false.
    	titular.setCultoRealizado(cursor.getInt(10)==1);
    	
    	// Paso and both rear positions follow the same rule as the retablo: greater than 0 means a
    	// lookup, anything else means null.
    	Integer idpaso = Integer.parseInt(cursor.getString(11));
    	
    	if(idpaso!=null && idpaso>0)
    	{
    		Enser e=getEnserById(idpaso);
        	titular.setPaso(e);
    	}
    	else
    		titular.setPaso(null);

    	
    	Integer idsayonder = Integer.parseInt(cursor.getString(12));
    	
    	if(idsayonder!=null && idsayonder>0)
    	{
    		Enser e=getEnserById(idsayonder);
    		
        	titular.setSayonDerechoDetras(e);

    	}
    	else
    		titular.setSayonDerechoDetras(null);
    	
    	
    	Integer idsayonizq = Integer.parseInt(cursor.getString(13));
    	
    	if(idsayonizq!=null && idsayonizq>0)
    	{
    		Enser e=getEnserById(idsayonizq);
        	titular.setSayonIzquierdoDetras(e);
    	}
    	else
    		titular.setSayonIzquierdoDetras(null);

    	
    	// Same 1 means true rule as the cult flag at index 10.
    	titular.setProcesionRealizada(cursor.getInt(14)==1);
    	
    	/*ID de los sayones derecho e izquierdo delante, pueden venir vacios*/
    	
    	Integer idsayonderdelante=null;
    	// The two front positions are checked for NULL before parsing, so a NULL column gives a
    	// null reference instead of an exception.
    	if(cursor.getString(15)!=null && cursor.getString(15)!="")
    		idsayonderdelante = Integer.parseInt(cursor.getString(15));
    	
    	if(idsayonderdelante!=null && idsayonderdelante>0)
    	{
    		Enser e=getEnserById(idsayonderdelante);
        	titular.setSayonDerechoDelante(e);
    	}
    	else
    		titular.setSayonDerechoDelante(null);
    	
    	
    	Integer idsayonizqdelante=null;
    	if(cursor.getString(16)!=null && cursor.getString(16)!="")
    		idsayonizqdelante = Integer.parseInt(cursor.getString(16));
    	
    	if(idsayonizqdelante!=null && idsayonizqdelante>0)
    	{
    		Enser e=getEnserById(idsayonizqdelante);
        	titular.setSayonIzquierdoDelante(e);
    	}
    	else
    		titular.setSayonIzquierdoDelante(null);
    	
    	
    	return titular;
	 }

//------------------------------------------------------------- ENSER -------------------------------------------------  

   public long insertarEnser(Enser enser)
   {   
	 	// The purchase date is saved as dd/MM/yyyy text, the same format cursorToEnser parses.
	 	ContentValues values = new ContentValues();
	 	values.put("nombre", enser.getNombre()); 
	 	values.put("anhoFabricacion",enser.getAnhoFabricacion()); 
	 	values.put("fechaCompra",sdf.format(enser.getFechaCompra().getTime())); 
	 	values.put("imagen",enser.getImagen()); 
	 	values.put("taller",enser.getTaller()); 
	 	values.put("precio",enser.getPrecio()); 
	 	values.put("tipo",enser.getTipo()); 
	 	values.put("puntos",enser.getPuntos()); 	
	 	// Returns the row id from insert, which equals _id because _id is an INTEGER PRIMARY KEY,
	 	// or -1 if the insert failed; callers can store this id in the titular reference columns.
	 	return this.database.insert("Enseres", null, values);
  	}
   
   public ArrayList<Enser> getEnseres()
   { 		 
	   // Returns every belonging, whether or not any image refers to it.
	   Cursor cursor=this.database.query("Enseres",this.allColumnsEnser,null, null, null, null, null);
	   ArrayList<Enser> enseres=new ArrayList<Enser>(); 
	   cursor.moveToFirst();
	   while (!cursor.isAfterLast()) 
	   {
		   Enser enser=cursorToEnser(cursor);
		   enseres.add(enser);
		   cursor.moveToNext();
	   }
		   
		  	cursor.close();
			 return enseres;
	 }
   
   
   public Enser getEnserById(int idEnser)
   {
	   
        String[] whereArgs = new String[] {idEnser+""};
        // Looks up by primary key, so at most one row can match.
        Cursor cursor = this.database.query("Enseres", this.allColumnsEnser, "_id=?", whereArgs, null, null, null);
        cursor.moveToFirst();
        // The row is read right after moveToFirst without checking the result, so the id must
        // exist in Enseres.
        Enser enser=cursorToEnser(cursor);
       	cursor.close();
        return enser;
   }
   
   public void deleteEnser(Enser enser)
	 {
		 String[] whereArgs = new String[] {enser.getId()+""};
		 this.database.delete("Enseres", "_id=?", whereArgs);
	 }
   
   private Enser cursorToEnser(Cursor cursor) 
   {
	   Enser enser =new Enser();
	   //_id es el id que usa android
	   enser.setId(Integer.parseInt(cursor.getString(0)));
	   enser.setNombre(cursor.getString(1));//nombre
	   enser.setAnhoFabricacion(Integer.parseInt(cursor.getString(2)));	//anho
	   try 
	   {
	  		GregorianCalendar gc=new GregorianCalendar();
				// On a date that does not match dd/MM/yyyy, the trace is printed and the purchase
				// date is not set by this method.
				gc.setTime(sdf.parse(cursor.getString( 3)));
				
				enser.setFechaCompra(gc);	//fechacompra
			} catch (ParseException e) 
		{
			e.printStackTrace();
		}
	   enser.setImagen(cursor.getString(4));// imagen
	   enser.setTaller(cursor.getString(5));	//taller
	   // The price is parsed as an integer, matching the INTEGER column in the Enseres table
	   // definition.
	   enser.setPrecio(Integer.parseInt(cursor.getString(6)));		//precio
	   enser.setTipo(cursor.getString(7));		//tipo
	   enser.setPuntos(Integer.parseInt(cursor.getString(8)));	//puntos
   
   
		return enser;
   }
   
//------------------------------------------------ borrado y creacion -------------------------------
   
   /**
    * <p>
     * Se encarga de borrar todas las tablas de la base de datos.
     *</p> 
    */
    public void destroyAll()
    {
  	  
    	// Every drop uses IF EXISTS, so missing tables are skipped; Bandas is dropped as well even
    	// though createAll does not create it.
    	this.database.execSQL("DROP TABLE IF EXISTS Cofradias");
  	  	this.database.execSQL("DROP TABLE IF EXISTS Templos");
  	  	this.database.execSQL("DROP TABLE IF EXISTS Titulares");
  	  	this.database.execSQL("DROP TABLE IF EXISTS Enseres");
  		this.database.execSQL("DROP TABLE IF EXISTS Anhos");
  	  	this.database.execSQL("DROP TABLE IF EXISTS Habitos");

  	  	this.database.execSQL("DROP TABLE IF EXISTS Bandas");
  	  	this.database.execSQL("DROP TABLE IF EXISTS Nuevasbandas");
  	  	
  	  	this.database.execSQL("DROP TABLE IF EXISTS Contratos");
  	  	this.database.execSQL("DROP TABLE IF EXISTS ContratosBanda");

    }
    
    public void createAll()
    {
        // Every statement uses IF NOT EXISTS, so calling this again leaves existing tables and
        // their rows unchanged; calling destroyAll first gives empty tables with this schema.
        String sqlCreateCofradias = "CREATE TABLE IF NOT EXISTS Cofradias ( nombre TEXT, fechaFundacion TEXT, hermanos INTEGER, dinero REAL, cuotas REAL, mesActual INTEGER, anhoActual INTEGER, puntosMes INTEGER, puntosTotales INTEGER, nivel INTEGER)";	
  		
    	String sqlCreateTemplos = "CREATE TABLE IF NOT EXISTS Templos (nombre TEXT, anhoConstruccion INTEGER, capillas INTEGER, descripcion TEXT, imagen TEXT)";
    	// Titulares, Cofradias and Templos have no primary key, which is why rows in them are
    	// matched by name or replaced as a whole.
    	String sqlCreateTitulares = "CREATE TABLE IF NOT EXISTS Titulares (nombre TEXT, anhoCreacion INTEGER, fechaCompra TEXT,imagen TEXT, imaginero TEXT, precio INTEGER, tipo TEXT, id_retablo INTEGER, puntos INTEGER, cultos INTEGER, cultoRealizado INTEGER, id_paso INTEGER, id_sayonder INTEGER, id_sayonizq INTEGER, procesionRealizada INTEGER,id_sayonderdelante INTEGER,id_sayonizqdelante INTEGER)";
    	String sqlCreateEnseres = "CREATE TABLE IF NOT EXISTS Enseres (_id INTEGER PRIMARY KEY,nombre TEXT, anhoFabricacion INTEGER, fechaCompra TEXT,imagen TEXT, taller TEXT, precio INTEGER, tipo TEXT, puntos INTEGER)";
    	String sqlCreateAnho = "CREATE TABLE IF NOT EXISTS Anhos (_id INTEGER PRIMARY KEY,semanaSanta INTEGER)";
    	String sqlCreateBandas = "CREATE TABLE IF NOT EXISTS Nuevasbandas (_id INTEGER PRIMARY KEY,nombre TEXT, cornetas INTEGER,percusion INTEGER,pistones INTEGER, puntos INTEGER, tipo INTEGER, guerrera INTEGER, pantalon INTEGER, gorra INTEGER, cinturon INTEGER, hombrera INTEGER, detalle INTEGER)";
    	String sqlCreateHabito = "CREATE TABLE IF NOT EXISTS Habitos (_id INTEGER PRIMARY KEY,capirote INTEGER, tunica INTEGER, cinturon INTEGER, capa INTEGER)";
    	String sqlCreateContratos = "CREATE TABLE IF NOT EXISTS Contratos (_id INTEGER PRIMARY KEY,contratante TEXT, mes INTEGER, actuacion TEXT, descripcion TEXT, precio INTEGER, anhos INTEGER, experiencia INTEGER, puntosrequeridos INTEGER, componentes INTEGER, dia TEXT)";
    	// The foreign keys point to Contratos and Nuevasbandas, so those two tables are created
    	// first.
    	String sqlCreateContratosBanda= "CREATE TABLE IF NOT EXISTS ContratosBanda(_id INTEGER PRIMARY KEY, anhos INTEGER, contrato_id INTEGER, banda_id INTEGER, anhofirma INTEGER,FOREIGN KEY(contrato_id) REFERENCES Contratos(_id), FOREIGN KEY(banda_id) REFERENCES Nuevasbandas(_id))";

    	// Tables are created in a fixed order that puts Contratos and Nuevasbandas before
    	// ContratosBanda, the table that references them.
    	this.database.execSQL(sqlCreateCofradias);
    	this.database.execSQL(sqlCreateTemplos);
    	this.database.execSQL(sqlCreateTitulares);
    	this.database.execSQL(sqlCreateEnseres);
    	this.database.execSQL(sqlCreateAnho);
    	this.database.execSQL(sqlCreateBandas);
    	this.database.execSQL(sqlCreateHabito);
    	this.database.execSQL(sqlCreateContratos);
    	this.database.execSQL(sqlCreateContratosBanda);

    }

	
}
