/*
 * Wraps an HttpCall as an ActionBase whose perform delegates to the controller's handle.
 */
package unnamed;

public final class CallbackAdapter extends ActionBase {
  
  public final HttpCall controller;
  
  public CallbackAdapter(HttpCall controller){
    super();
    this.controller=controller;
  }

  @Override public final void perform(){
    controller.handle();
  }
}
