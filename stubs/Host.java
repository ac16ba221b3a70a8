// A small stand-in for the host editor (an authoring tool that cannot run here): it drives the
// real RegistrarService from commands on standard input, one "methodName arg ..." per line;
// "@some/file.as" passes that file's text, and each result is printed on its own line.

import com.adobe.flash.codemodel.authoring.services.RegistrarService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Host
{
	public static void main(String[] args) throws Exception
	{
		RegistrarService service = new RegistrarService();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null)
		{
			line = line.trim();
			if(line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			String[] words = line.split("\\s+");
			try
			{
				Method method = find(words[0], words.length - 1);
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for(int i = 0; i < types.length; i++)
				{
					values[i] = convert(words[i + 1], types[i]);
				}
				Object result = method.invoke(service, values);
				System.out.println(method.getReturnType() == void.class ? "" : String.valueOf(result));
			}
			catch(InvocationTargetException e)
			{
				System.out.println("error: " + e.getCause());
			}
			catch(Exception e)
			{
				System.out.println("error: " + e);
			}
		}
	}

	private static Method find(String name, int count)
	{
		for(Method method : RegistrarService.class.getMethods())
		{
			if(method.getDeclaringClass() == RegistrarService.class && method.getName().equals(name)
				&& method.getParameterCount() == count)
			{
				return method;
			}
		}
		throw new IllegalArgumentException("unknown command " + name + " with " + count + " arguments");
	}

	private static Object convert(String word, Class<?> type) throws Exception
	{
		if(type == int.class)
		{
			return Integer.parseInt(word);
		}
		if(type == boolean.class)
		{
			if(word.equals("true") || word.equals("false"))
			{
				return Boolean.valueOf(word);
			}
			throw new IllegalArgumentException("not a boolean: " + word);
		}
		return word.startsWith("@") ? Files.readString(Path.of(word.substring(1)), StandardCharsets.UTF_8) : word;
	}
}
