package app.handler;

public interface Handleable {

}
