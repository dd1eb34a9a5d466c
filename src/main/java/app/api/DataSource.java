package app.api;

/**
 * Base of the data sources that serve the ApiService contract (RemoteDataSource talks to the
 * REST server).
 */
public abstract class DataSource extends ApiService {
}
