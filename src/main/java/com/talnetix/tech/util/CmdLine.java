/*
 * Gives a text console for calling the target object's own declared methods by name. The
 * constructor enters a loop that prompts, reads a line and splits it into a method name and string
 * arguments. It then picks the first declared method whose name and argument count match and whose
 * arguments all convert, invokes it and prints any non-null result. Finally it clears the per-line
 * state. The loop ends only by IOException, on end of input or the word QUIT, and that exception
 * escapes the constructor.
 */
package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CmdLine
{
    Method myMethods[];
    Method myTargetMethod;
    Object myTargetObject;

    String methodName;
    Object myParams[];
    Vector myStringParams;


    public CmdLine( Object TargetObject)
    	throws IOException
    {
            myTargetObject = TargetObject;
        
            // getDeclaredMethods lists the methods declared by the target's class itself, not
            // inherited ones.
            myMethods = myTargetObject.getClass().getDeclaredMethods();
            myStringParams = new Vector();
                        
	    run();
    }
    void run() 
    	throws IOException
    {
        while(true) {
	    prompt();
            readInput();
	    // A blank line leaves methodName null, so both a blank line and ? print the method list.
	    if (methodName == null ||  methodName.equals("?"))
	    {
	        printAllMethods();            	   
            } else {
		findMatchingMethod();
		invokeMethod();
	    } 
	    reset();
    	}
    }
    
    void prompt()
    {
        System.out.print(myTargetObject.getClass().getName() + "> ");
	System.out.flush();
    }
    
    void readInput() 
    	throws IOException
    {
        BufferedReader br = new BufferedReader( new InputStreamReader(System.in) );
        String line = br.readLine();
        
        if (line == null || line.equals("QUIT"))
            throw new IOException("Quitting...");

        StringTokenizer st = new StringTokenizer(line);

	
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    // The first token names the method and every later token becomes a string argument, so
	    // raiseAlarm fire calls raiseAlarm with "fire".
	    if (methodName == null) { // first token
		methodName = token;
	    } else {
		myStringParams.addElement(token);	
	    }
	}
    }

    void reset() 
    {
	// Without this, the next line's tokens would be appended as arguments to this line's method
	// name.
	methodName = null;
	myTargetMethod = null;
	myStringParams.removeAllElements();
    }

    void echoLine()
    {
	System.out.println("MethodName = " + methodName);
	for(Enumeration en = myStringParams.elements(); en.hasMoreElements();)
	{
	    System.out.println("" + en.nextElement().toString());
	}
    }
    
    void printAllMethods()
    {		
	
	// class reflection section
	System.out.println("--- Available Methods ---");
        
	Class c = myTargetObject.getClass();
        c.getPackage().getName();


        Method methodArray[] = c.getDeclaredMethods();
        
        for (int i=0; i<methodArray.length; i++) {
            String methodname = methodArray[i].getName();
            System.out.println(methodname);
        }
	System.out.println();
    }
    
    Object makeParam(String val, Class theClass)
    	throws IllegalArgumentException
    {
        // Primitive int, long, float, double and boolean parameters are parsed from the text;
        // boolean gives true only for true, in any letter case.
        if (theClass == Double.TYPE)
            return new Double(val);
	if (theClass == Long.TYPE)
	    return new Long(val);
	if (theClass == Float.TYPE)
	    return new Float(val);
	if (theClass == Integer.TYPE)
	    return new Integer(val);
	if (theClass == Boolean.TYPE)
	    return new Boolean(val); 
	// Other types accept the text only if a String is an instance of them, such as String or
	// Object.
	if (theClass.isInstance(val))
	    return val;
        else
            throw new IllegalArgumentException("Unknown param " + val + " Class=" + theClass.getName());                        
    }

    // take the line read and attempt to match the method and parameter types.
    // report an error if no matches are found.
    void findMatchingMethod() {
	boolean success = false;
	Method possibleMethod = null;

	for (int i = 0; i < myMethods.length; ++i) {
            try {
                possibleMethod = myMethods[i];

                // The first method with this name and count whose arguments all convert is chosen.
                if (	possibleMethod.getName().equals(methodName) &&
                        possibleMethod.getParameterTypes().length == myStringParams.size() ) {
            		        		
            		// convert the string parameters to the method's parameter types
            		myParams = new Object[possibleMethod.getParameterTypes().length];
            		for (int j=0; j<myStringParams.size(); ++j) {
            			myParams[j] =
            				makeParam( (String) myStringParams.get(j), possibleMethod.getParameterTypes()[j] );
            		}

                        success = true;
                	break;
                }
            }
            catch (IllegalArgumentException e) {
            	// NumberFormatException from a bad number is an IllegalArgumentException too, so
            	// it lands here and the next method with the same name is tried.
            	System.out.println(e.getMessage());
            }

        }

	if (success)
	        myTargetMethod = possibleMethod;
        else {
		System.out.println("ERROR - NoSuchMethod");

		// list the commands
		printAllMethods();
	}
    }

    void invokeMethod() {
        try
        {
		// myTargetMethod stays null when no match was found, so nothing is invoked.
		if (myTargetMethod != null) {
                        // invoke the method.
                	Object retVal = myTargetMethod.invoke(myTargetObject, myParams);

                	// if we have any return object, print it. (i.e. method wasn't void.)
                	if (retVal != null)
                        	System.out.println("" + retVal.toString());
                }
        }
        catch(IllegalAccessException e) {
            System.out.println("IllegalAccessException " + e.getMessage());
        }
        catch(InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown by the invoked method itself.
            e.printStackTrace();
            System.out.println("InvocationTargetException " + e.getMessage());
        } catch (IllegalArgumentException e) {
	    System.out.println(e.getMessage());
	}
    }
    
    
    public static void main(String args[])
    	throws IOException
    {
    }
}
