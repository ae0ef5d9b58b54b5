/*
 * Holds the game's SQLite schema as CREATE TABLE IF NOT EXISTS statements and runs them when the
 * database is first created or its version rises. Both paths drop any Bandas table, create
 * Nuevasbandas, and add two columns to Titulares. Because every create is conditional, an upgrade
 * leaves existing tables and rows untouched and only adds tables that are absent. A change to the
 * columns of an existing table therefore needs its own ALTER.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CofradiaSQLiteHelper extends SQLiteOpenHelper{

    /**
     * The statements are fields so that onCreate and onUpgrade run the same definitions.
     */
    String sqlCreateCofradias="CREATE TABLE IF NOT EXISTS Cofradias ( nombre TEXT, fechaFundacion TEXT, hermanos INTEGER, dinero REAL, cuotas REAL, mesActual INTEGER, anhoActual INTEGER, puntosMes INTEGER, puntosTotales INTEGER, nivel INTEGER)";
    String sqlCreateUsuarios="CREATE TABLE IF NOT EXISTS Usuarios (nombre TEXT,password TEXT, ultimaEntrada TEXT)";
    String sqlCreateTemplos="CREATE TABLE IF NOT EXISTS Templos (nombre TEXT, anhoConstruccion INTEGER, capillas INTEGER, descripcion TEXT, imagen TEXT)";
    /**
     * id_sayonderdelante and id_sayonizqdelante are added to Titulares by ALTER in both callbacks,
     * not in this statement.
     */
    String sqlCreateTitulares="CREATE TABLE IF NOT EXISTS Titulares (nombre TEXT, anhoCreacion INTEGER, fechaCompra TEXT," +
            "imagen TEXT, imaginero TEXT, precio INTEGER, tipo TEXT, id_retablo INTEGER, puntos INTEGER, cultos INTEGER, " +
            "cultoRealizado INTEGER, id_paso INTEGER, id_sayonder INTEGER, id_sayonizq INTEGER, procesionRealizada INTEGER)";
    String sqlCreateEnseres="CREATE TABLE IF NOT EXISTS Enseres (_id INTEGER PRIMARY KEY," +
            "nombre TEXT, anhoFabricacion INTEGER, fechaCompra TEXT," +
            "imagen TEXT, taller TEXT, precio INTEGER, tipo TEXT, puntos INTEGER)";
    String sqlCreateAnho="CREATE TABLE IF NOT EXISTS Anhos (_id INTEGER PRIMARY KEY,semanaSanta INTEGER)";
    String sqlCreateBandas="CREATE TABLE IF NOT EXISTS Nuevasbandas (_id INTEGER PRIMARY KEY,nombre TEXT," +
            " cornetas INTEGER,percusion INTEGER,"+
            "pistones INTEGER, puntos INTEGER, tipo INTEGER, guerrera INTEGER," +
            " pantalon INTEGER, gorra INTEGER, cinturon INTEGER, hombrera INTEGER, detalle INTEGER)";
    String sqlCreateHabito="CREATE TABLE IF NOT EXISTS Habitos (_id INTEGER PRIMARY KEY,capirote INTEGER, tunica INTEGER, " +
            "cinturon INTEGER, capa INTEGER)";
    String sqlCreateContratos="CREATE TABLE IF NOT EXISTS Contratos (_id INTEGER PRIMARY KEY," +
            "contratante TEXT, mes INTEGER, actuacion TEXT, descripcion TEXT, precio INTEGER," +
            " anhos INTEGER, experiencia INTEGER, puntosrequeridos INTEGER, componentes INTEGER, dia TEXT)";
    /**
     * Joins a Contratos row to a band through contrato_id and banda_id, storing anhos and
     * anhofirma for each link.
     */
    String sqlCreateContratosBanda="CREATE TABLE IF NOT EXISTS ContratosBanda(_id INTEGER PRIMARY KEY, anhos INTEGER, " +
            "contrato_id INTEGER, banda_id INTEGER, anhofirma INTEGER,FOREIGN KEY(contrato_id) REFERENCES Contratos(_id), FOREIGN KEY(banda_id) REFERENCES Bandas(_id))";
    String sqlCreateEscudo="CREATE TABLE IF NOT EXISTS Escudos(_id INTEGER PRIMARY KEY, corona INTEGER, alrededor INTEGER, centro INTEGER," +
            " centrochico INTEGER, ovaloizq INTEGER, ovaloder INTEGER)";

    /**
     * Name, factory and version go to SQLiteOpenHelper. It calls onCreate for a database that does
     * not exist yet and onUpgrade when the stored version is lower than version.
     */
    public CofradiaSQLiteHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {

        super(contexto, nombre, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database, so every table starts empty.
        db.execSQL(sqlCreateCofradias);
        db.execSQL(sqlCreateUsuarios);
        db.execSQL(sqlCreateTemplos);
        db.execSQL(sqlCreateTitulares);
        db.execSQL(sqlCreateEnseres);
        db.execSQL(sqlCreateAnho);
        db.execSQL("DROP TABLE IF EXISTS Bandas");
        db.execSQL(sqlCreateBandas);
        db.execSQL(sqlCreateHabito);
        db.execSQL(sqlCreateContratos);
        db.execSQL(sqlCreateContratosBanda);
        db.execSQL(sqlCreateEscudo);
        // Titulares was just created without these columns, so both ALTERs succeed here. They sit
        // outside any try, so an error would abort creation.
        db.execSQL("ALTER TABLE Titulares ADD COLUMN id_sayonderdelante INTEGER");
        db.execSQL("ALTER TABLE Titulares ADD COLUMN id_sayonizqdelante INTEGER");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // Bandas is dropped first, so it is absent after every upgrade. The creates that follow
        // only add missing tables and keep existing data.
        db.execSQL("DROP TABLE IF EXISTS Bandas");
        db.execSQL(sqlCreateCofradias);
        db.execSQL(sqlCreateUsuarios);
        db.execSQL(sqlCreateTemplos);
        db.execSQL(sqlCreateTitulares);
        db.execSQL(sqlCreateEnseres);
        db.execSQL(sqlCreateAnho);
        db.execSQL(sqlCreateBandas);
        db.execSQL(sqlCreateHabito);
        db.execSQL(sqlCreateContratos);
        db.execSQL(sqlCreateContratosBanda);
        db.execSQL(sqlCreateEscudo);
        // The columns may already exist; the failure is ignored then
        try {
            db.execSQL("ALTER TABLE Titulares ADD COLUMN id_sayonderdelante INTEGER");
            db.execSQL("ALTER TABLE Titulares ADD COLUMN id_sayonizqdelante INTEGER");
        }catch(Exception e){}

    }
}
