/*
 * Describes one channel by a non-negative ID, a ChannelType and an optional description, and
 * offers a copy constructor and plain and localized text forms. Its writeObject and readObject
 * define a compact stream layout: the ID, then the type as its int code with -1 meaning none, then
 * the description object.
 */
package com.talnetix.base.settings;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ChannelSettings implements Serializable
{
	private static final long serialVersionUID = -2284693343188778042L;
	
   protected int id;
   protected ChannelType type;
   protected String description;

   public ChannelSettings(int id, ChannelType type, String description)
   {
      setId(id);
      setType(type);
      setDescription(description);
   }


   public ChannelSettings()
   {
      // -1 marks an unset ID and type is left null; the fields are assigned directly because setId
      // rejects negative values.
      this.id = -1;
      this.type = null;
      this.description = null;
   }
   
   public ChannelSettings(ChannelSettings other)
   {
      setId(other.getId());
      setType(other.getType());
      // A non-null description is copied into a new String instance, and a null description stays
      // null.
      if (other.getDescription() != null)
         setDescription(new String(other.getDescription()));
      else
         setDescription(null);
   }
   
   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      if (id < 0)
         throw new IllegalArgumentException("Invalid channel ID ");
      
      this.id = id;
   }

   public ChannelType getType()
   {
      return type;
   }

   public void setType(ChannelType type)
   {
      // The type's int code must be a valid index into ChannelType.types, or the setter throws.
      if (type.getType() < 0 || type.getType() >= ChannelType.types.length)
         throw new IllegalArgumentException("Invalid archive channel type " + type.getType());
      
      this.type = type;
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }
   
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\nChannelSettings");
      sb.append("\nid = ");
      sb.append(id);
      sb.append("\ntype = ");
      sb.append(type.toString());
      sb.append("\ndescription = ");
      if (description != null)
         sb.append(description);
      return sb.toString();
   }
   
   public String toStringL()
   {
      // Fills the localized "ChannelSettings.DescriptionString" pattern with the ID, type and
      // description, printing "--" for a null type or description.
      return StringUtils.printf(LanguageBundle.getInstance().getString("ChannelSettings.DescriptionString"), 
                                         id, (type == null) ? "--" : type.toString(), (description == null) ? "--" : description);
   }
   
   protected void writeObject(ObjectOutputStream out) throws IOException
   {
      out.writeInt(id);
      
      // -1 stands for a null type, and readObject turns -1 back into null and any other code into
      // a ChannelType through lookup.
      if (type == null)
         out.writeInt(-1);
      else
         out.writeInt(type.getType());
      
      if (description == null)
         out.writeObject(null);
      else
         out.writeObject(description);
   }
   
   protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      // Fields are read in the order writeObject wrote them: ID, type code, then description; the
      // ID is not checked against the rule in setId.
      id = in.readInt();
      int typeInt = in.readInt();
      if (typeInt == -1)
         type = null;
      else
         type = ChannelType.lookup(typeInt);
      
      description = (String)in.readObject();
   }
   
}
