package rwd.views.abstracttoconcrete.converting;

/**
* Result for a diagram that needs a triple point or worse. 
*/

public class FailedWordResult extends UndrawnResult {

	FailedWordResult(){
		// Used when a diagram is left undrawn for lacking simple crossings.
		super("needs a triple point or worse");
	}
}
